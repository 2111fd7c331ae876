/*
 * Shows the player's saved accounts in a dropdown and lets them pick one, bind an email or change
 * its password, enter the game, switch account or contact help. onCreate picks a layout by channel
 * area, then wires the views and builds display strings from AccountUtil's user list. That list
 * and displayList stay in step by index, and getSelectUserBean maps the shown text back through
 * that index. Entering the game posts MSG_LOGIN to the SDK handler, either directly (guest, email)
 * or after a third-party login callback, and loginType routes onActivityResult to that third-party
 * SDK.
 */
package com.rendanex.sdk.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.rendanex.sdk.HRGGameSDK;
import com.rendanex.sdk.bean.HRGUser;
import com.rendanex.sdk.bean.SDKConfig;
import com.rendanex.sdk.callback.EventCallback;
import com.rendanex.sdk.enums.ErrorCode;
import com.rendanex.sdk.third.facebook.FacebookSDK;
import com.rendanex.sdk.third.google.GoogleSDK;
import com.rendanex.sdk.third.line.LineSDK;
import com.rendanex.sdk.third.tw.TwSDK;
import com.rendanex.sdk.utils.AccountUtil;
import com.rendanex.sdk.utils.ActivityManager;
import com.rendanex.sdk.utils.Logger;
import com.rendanex.sdk.utils.ResUtil;
import com.rendanex.sdk.utils.SnackbarUtil;
import com.rendanex.sdk.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HRGAccountMenuActivity extends HRGBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * Log tag used by the list-building error paths.
     */
    private static final String TAG = "HRGAccountMenuActivity";

    private ImageView imgArrow;

    private RelativeLayout rlAccount;

    private TextView txtAccount;

    private TextView txtBindTips;

    private Button btnBindAccount;

    private Button btnEnterGame;

    private Button btnChangeAccount;

    private TextView txtHelp;

    /**
     * One display string per saved user, in the same order as AccountUtil.getUserList().
     * getSelectUserBean depends on that matching order. Null when the user list was null.
     */
    private List<String> displayList;

    /**
     * Created lazily the first time the dropdown opens. Null until then, after which taps only
     * toggle its visibility.
     */
    private ListView listView;

    /**
     * The same strings as displayList, each wrapped in a map under the key "name" that
     * SimpleAdapter binds to the item text view.
     */
    private ArrayList<HashMap<String, String>> dataArray;

    private ProgressBar pb;


    /**
     * True while the dropdown is open. onClick flips it and onItemClick resets it to false.
     */
    private boolean isShow = false;

    /**
     * Set just before a third-party login starts. Because it defaults to 0, any activity result
     * arriving before such a login is forwarded to FacebookSDK.
     */
    private int loginType;
    //0 - fb, 1-google, 2-line, 3-tw

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout chosen by channel area. HRG_IDN shares the KR layout, and unknown areas fall back
        // to the IN layout. Because this is a string switch, a null area throws
        // NullPointerException.
        switch (SDKConfig.getInstance().getChannel_area()){
            case "HRG_JP":
                setContentView(ResUtil.getLayoutId(this, "gf_activity_account_menu_jp"));
                break;
            case "HRG_HMT":
                setContentView(ResUtil.getLayoutId(this, "gf_activity_account_menu_hmt"));
                break;
            case "HRG_IDN":
            case "HRG_KR":
                setContentView(ResUtil.getLayoutId(this, "hrg_activity_account_menu_kr"));
                break;
            case "HRG_IN":
                setContentView(ResUtil.getLayoutId(this, "hrg_activity_account_menu_in"));
                break;
            default:
                setContentView(ResUtil.getLayoutId(this, "hrg_activity_account_menu_in"));
                break;
        }

        // Order matters: listeners need the views, and selectUserAtIndex needs both txtAccount and
        // displayList to be set.
        initView();
        initListener();
        initData();

        // Preselects the first saved account. Does nothing when there are no users or the list is
        // null.
        selectUserAtIndex(0);
    }

    private void initView(){
        rlAccount = findViewById(ResUtil.getId(this, "hrg_accountmenu_rl_account"));
        txtAccount = findViewById(ResUtil.getId(this, "hrg_accountmenu_txt_account"));
        imgArrow = findViewById(ResUtil.getId(this, "hrg_accountmenu_img_arrow"));
        txtBindTips = findViewById(ResUtil.getId(this, "hrg_accountmenu_txt_tips"));
        btnBindAccount = findViewById(ResUtil.getId(this, "hrg_accountmenu_btn_bind"));
        btnEnterGame = findViewById(ResUtil.getId(this, "hrg_accountmenu_btn_enter"));
        pb = findViewById(ResUtil.getId(this, "hrg_accountmenu_pb_enter"));
        btnChangeAccount = findViewById(ResUtil.getId(this, "hrg_accountmenu_btn_change"));
        txtHelp = findViewById(ResUtil.getId(this, "hrg_accountmenu_txt_help"));

        // Once logged in, the arrow is hidden and onClick ignores taps on the account text, so the
        // shown account cannot be changed here.
        if (SDKConfig.getInstance().isLogined()) {
            imgArrow.setVisibility(View.GONE);
        }
    }

    private void initListener(){
        txtAccount.setOnClickListener(this);
        btnBindAccount.setOnClickListener(this);
        btnEnterGame.setOnClickListener(this);
        btnChangeAccount.setOnClickListener(this);
        txtHelp.setOnClickListener(this);
    }

    private void initData(){

        List<HRGUser> userList = AccountUtil.getInstance().getUserList();
        // Leaves displayList and dataArray null. selectUserAtIndex and addListView_GF check for
        // this, addListView_HRG does not.
        if (userList == null) return;
        displayList = new ArrayList<>(userList.size());
        dataArray = new ArrayList<>(userList.size());
        for (HRGUser user : userList) {
            String disStr = "";
            // Account types 0 and 1 show the email, 2 and 3 add a prefix that depends on the area,
            // and 4 and 5 show "ID:". Example: type 3 in HRG_JP with third-party name "abc" gives
            // "ID:abc". Any other type shows an empty string.
            switch (user.getAccountType()) {
                case 0:
                case 1:
                    disStr = user.getEmail();
                    break;
                case 2:
                    if ("HRG_KR".equals(SDKConfig.getInstance().getChannel_area()) ||
                            "HRG_IDN".equals(SDKConfig.getInstance().getChannel_area())){
                        disStr = "Facebook ID:"+user.getThirdUserName();
                    }
                    else if("HRG_HMT".equals(SDKConfig.getInstance().getChannel_area()) ||
                            "HRG_JP".equals(SDKConfig.getInstance().getChannel_area())){
                        disStr = "ID:"+user.getThirdUserName();
                    }
                    else {
                        disStr = "Facebook ID:"+user.getThirdUserName();
                    }
                    break;
                case 3:
                    if ("HRG_KR".equals(SDKConfig.getInstance().getChannel_area()) ||
                            "HRG_IDN".equals(SDKConfig.getInstance().getChannel_area())){
                        disStr = "Google ID:"+user.getThirdUserName();
                    }
                    else {
                        disStr = "ID:"+user.getThirdUserName();
                    }
                    break;
                case 4:
                    disStr = "ID:"+user.getThirdUserName();
                    break;
                case 5:
                    disStr = "ID:"+user.getThirdUserName();
                    break;
            }
            // Both lists are appended in the same iteration, so dropdown position i is user index
            // i.
            displayList.add(disStr);
            HashMap<String, String> tempMap = new HashMap<>();
            tempMap.put("name", disStr);
            dataArray.add(tempMap);
        }
    }

    private void selectUserAtIndex(int index){
        // Rejects indexes past the end, for example index 3 when there are 3 users. With an empty
        // list, index 0 is rejected as well.
        if (displayList == null || index > displayList.size() - 1) return;
        String disName = displayList.get(index);
        txtAccount.setText(disName);

        // Looks the user up again from the text just set rather than from index. If two users
        // share a display string, the first one wins.
        HRGUser user = getSelectUserBean();

        if (user == null)   return;

        String tipKey, btnKey;

        // Only the resource keys are chosen here. HRG_IN, HRG_IDN, HRG_KR and unknown areas share
        // the hrg_ keys, while HMT and JP have their own tip keys.
        switch (SDKConfig.getInstance().getChannel_area()){
            case "HRG_IN":
            case "HRG_IDN":
            case "HRG_KR":
                if (user.getBindEmail() == 1){
                    tipKey = "hrg_accountmenu_tips_has_bind";
                    btnKey = "hrg_changepwd_changebtn_text";
                }
                else {
                    tipKey = "hrg_accountmenu_tips_no_bind";
                    btnKey = "hrg_accountmenu_bindbtn_text";
                }
                break;
            case "HRG_HMT":
                if (user.getBindEmail() == 1){
                    tipKey = "gf_accountmenu_tips_has_bind_hmt";
                    btnKey = "gf_changepwd_changebtn_text";
                }
                else {
                    tipKey = "gf_accountmenu_tips_no_bind_hmt";
                    btnKey = "gf_accountmenu_bindbtn_text";
                }
                break;
            case "HRG_JP":
                if (user.getBindEmail() == 1){
                    tipKey = "gf_accountmenu_tips_has_bind_jp";
                    btnKey = "gf_changepwd_changebtn_text";
                }
                else {
                    tipKey = "gf_accountmenu_tips_no_bind_jp";
                    btnKey = "gf_accountmenu_bindbtn_text";
                }
                break;
            default:
                if (user.getBindEmail() == 1){
                    tipKey = "hrg_accountmenu_tips_has_bind";
                    btnKey = "hrg_changepwd_changebtn_text";
                }
                else {
                    tipKey = "hrg_accountmenu_tips_no_bind";
                    btnKey = "hrg_accountmenu_bindbtn_text";
                }
                break;
        }

        // For a bound Facebook or Google account (type 2 or 3), the bound email is shown on a new
        // line after the tip, as tip + ":\n" + email. Other types show only the tip.
        if (user.getBindEmail() == 1){
            String tipText = ResUtil.getString(this, tipKey);
            String tip = user.getAccountType() == 2 || user.getAccountType() == 3 ? tipText + ":\n" + user.getEmail() : tipText;
            txtBindTips.setText(tip);
            btnBindAccount.setText(ResUtil.getString(this, btnKey));
        }
        else {
            txtBindTips.setText(ResUtil.getString(this, tipKey));
            btnBindAccount.setText(ResUtil.getString(this, btnKey));
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // The account text toggles the dropdown, but only before login.
        if (viewId == ResUtil.getId(this, "hrg_accountmenu_txt_account")){
            if (!SDKConfig.getInstance().isLogined()) {
                if (!isShow) {
                    // The first open builds and attaches the list. The builder is chosen by area,
                    // using the same grouping as changeAccountBox.
                    if (listView == null) {
                        switch (SDKConfig.getInstance().getChannel_area()) {
                            case "HRG_HMT":
                            case "HRG_JP":
                            case "HRG_IN":
                                addListView_GF();
                                break;
                            case "HRG_IDN":
                            case "HRG_KR":
                                addListView_HRG();
                                break;
                            default:
                                addListView_GF();
                        }
                    } else {
                        listView.setVisibility(View.VISIBLE);
                    }
                } else {
                    listView.setVisibility(View.GONE);
                }
                // The flag is flipped after showing or hiding the list, so changeAccountBox draws
                // the open style exactly when the list is visible.
                isShow = !isShow;
                changeAccountBox(isShow);
            }
        }
        else if (viewId == ResUtil.getId(this, "hrg_accountmenu_btn_bind")){
            //绑定账号或修改密码
            HRGUser user = getSelectUserBean();
            // Nothing happens when no saved account matches the shown text. Otherwise the selected
            // uid is passed under the extra "uid".
            if (user == null)   return ;
            Intent intent = new Intent();
            intent.putExtra("uid", getSelectUserBean().getUid());
            //已绑定邮箱，修改密码
            if (user.getBindEmail() == 1){
                ActivityManager.startActivity(this, HRGChangePasswordActivity.class, intent);
            }
            else {
                if (SDKConfig.getInstance().getChannel_area().equals("HRG_KR") ||
                        SDKConfig.getInstance().getChannel_area().equals("HRG_IDN")) {
                    ActivityManager.startActivity(this, HRGBindHomeActivity.class, intent);
                }
                else {
                    ActivityManager.startActivity(this, HRGBindEmailActivity.class, intent);
                }
            }
        }
        else if (viewId == ResUtil.getId(this, "hrg_accountmenu_btn_enter")){
            //进入游戏，静默登录
            HRGUser user = getSelectUserBean();
            if (user == null)   return ;
            // Types 0 and 1 post the login at once. Types 2 to 5 first run the third-party login
            // and post the message only on SUCCESS, and on failure show a snackbar instead.
            switch (user.getAccountType()){
                case 0:
                    // Login request for the SDK handler with MSG_LOGIN. The obj array is {activity,
                    // account, secret, account type}, and third-party logins add the user name and
                    // email. The type number matches getAccountType. A guest sends empty account
                    // and secret.
                    Message guestMsg = Message.obtain();
                    guestMsg.what = HRGGameSDK.MSG_LOGIN;
                    guestMsg.obj = new Object[]{this, "", "", 0};
                    HRGGameSDK.getInstance().getHandler().sendMessage(guestMsg);
                    break;
                case 1:
                    Message emailMsg = Message.obtain();
                    emailMsg.what = HRGGameSDK.MSG_LOGIN;
                    // With isSupport_k9 on, the secret is the password joined to itself with "|",
                    // so "pw" is sent as "pw|pw".
                    if (SDKConfig.getInstance().isSupport_k9()) {
                        emailMsg.obj = new Object[]{this, user.getEmail(), user.getPassword()+"|"+user.getPassword(), 1};
                    }
                    else {
                        emailMsg.obj = new Object[]{this, user.getEmail(), user.getPassword(), 1};
                    }
                    HRGGameSDK.getInstance().getHandler().sendMessage(emailMsg);
                    break;
                    //fb
                case 2:
                    // Must be set before login starts, so that the result of the Facebook login
                    // screen reaches FacebookSDK.onActivityResult.
                    loginType = 0;
                    FacebookSDK.login(this, new EventCallback() {
                        @Override
                        public void onThirdLoginCallback(ErrorCode code, String tokenStr, String userId, String userName, String rawTokenStr, String emailStr) {
                            if (code == ErrorCode.SUCCESS){
                                Message msg = Message.obtain();
                                msg.what = HRGGameSDK.MSG_LOGIN;
                                msg.obj = new Object[]{ HRGAccountMenuActivity.this, tokenStr, rawTokenStr, 2, userName, emailStr};
                                HRGGameSDK.getInstance().getHandler().sendMessage(msg);
                            }
                            else {
                                SnackbarUtil.show(HRGAccountMenuActivity.this, "hrg_toast_login_fail");
                            }
                        }
                    });
                    break;
                    //google
                case 3:
                    // Only the Google path shows progress. The callback dismisses it before
                    // checking the code, so the controls come back on both success and failure.
                    showProgress();
                    loginType = 1;
                    GoogleSDK.login(this, new EventCallback() {
                        @Override
                        public void onThirdLoginCallback(ErrorCode code, String tokenStr, String userId, String userName, String rawTokenStr, String emailStr) {
                            HRGAccountMenuActivity.this.dismissProgress();
                            if (code == ErrorCode.SUCCESS){
                                Message msg = Message.obtain();
                                msg.what = HRGGameSDK.MSG_LOGIN;
                                msg.obj = new Object[]{HRGAccountMenuActivity.this, tokenStr, rawTokenStr, 3, userName, emailStr};
                                HRGGameSDK.getInstance().getHandler().sendMessage(msg);
                            }
                            else {
                                SnackbarUtil.show(HRGAccountMenuActivity.this, "hrg_toast_login_fail");
                            }
                        }
                    });
                    break;
                case 4:
                    loginType = 2;
                    LineSDK.login(this, new EventCallback() {
                        @Override
                        public void onThirdLoginCallback(ErrorCode code, String tokenStr, String userId, String userName, String rawTokenStr, String emailStr) {
                            if (code == ErrorCode.SUCCESS){
                                Message msg = Message.obtain();
                                msg.what = HRGGameSDK.MSG_LOGIN;
                                msg.obj = new Object[]{HRGAccountMenuActivity.this, tokenStr, rawTokenStr, 4, userName, emailStr};
                                HRGGameSDK.getInstance().getHandler().sendMessage(msg);
                            }
                            else {
                                // The Line and Tw failure messages use gf_ keys, while Facebook
                                // and Google use hrg_ keys.
                                SnackbarUtil.show(HRGAccountMenuActivity.this, "gf_toast_login_fail");
                            }
                        }
                    });
                    break;
                case 5:
                    loginType = 3;
                    TwSDK.login(this, new EventCallback() {
                        @Override
                        public void onThirdLoginCallback(ErrorCode code, String tokenStr, String userId, String userName, String rawTokenStr, String emailStr) {
                            if (code == ErrorCode.SUCCESS){
                                Message msg = Message.obtain();
                                msg.what = HRGGameSDK.MSG_LOGIN;
                                msg.obj = new Object[]{HRGAccountMenuActivity.this, tokenStr, rawTokenStr, 5, userName, emailStr};
                                HRGGameSDK.getInstance().getHandler().sendMessage(msg);
                            }
                            else {
                                SnackbarUtil.show(HRGAccountMenuActivity.this, "gf_toast_login_fail");
                            }
                        }
                    });
                    break;
            }
        }
        else if (viewId == ResUtil.getId(this, "hrg_accountmenu_btn_change")){
            // When logged in, this logs out and closes the menu. Otherwise it opens the home
            // screen and does not call finish here.
            if (SDKConfig.getInstance().isLogined()) {
                HRGGameSDK.getInstance().logout();
                finish();
            }
            else {
                ActivityManager.startActivity(this, HRGHomeActivity.class);
            }
        }
        else if (viewId == ResUtil.getId(this, "hrg_accountmenu_txt_help")){
            //客服帮助
            Tools.contactCustomerService(this);
        }
    }

    /**
     * Builds the gf-styled dropdown with a 1 px divider and a light-gray selector, and with no
     * bottom padding so the last row touches the edge.
     */
    private void addListView_GF(){
        listView = new ListView(this);

        listView.setDivider(new ColorDrawable(getColor(ResUtil.getColorId(this, "gf_color_gray"))));
        listView.setDividerHeight(1);
        listView.setBackground(ResUtil.getDrawable(this, "gf_shape_round_rectangle_white_2"));
        listView.setSelector(ResUtil.getColorId(this, "gf_color_light_gray"));
        listView.setPadding(2,2,2,0);

        // listView is already assigned at this point, so after this early return later taps only
        // toggle visibility on a view that was never attached.
        if (dataArray == null){
            Logger.error(TAG, "dataArray is empty");
            return;
        }

        SimpleAdapter adapter;
        // Binds each map's "name" to the item text view. Any exception is logged and the list is
        // left unattached.
        try {
            adapter = new SimpleAdapter(this,
                    dataArray,
                    ResUtil.getLayoutId(this, "gf_listview_account_menu_item"),
                    new String[]{"name"},
                    new int[]{ResUtil.getId(this, "gf_account_list_item_txt_name")});
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
        catch (Exception e){
            Logger.error(TAG, "error occurred");
            e.printStackTrace();
            return;
        }

        // The list sits below the account row, and margins are in pixels,
        // leaving 100 px free at the bottom.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW,
                ResUtil.getId(this, "hrg_accountmenu_rl_account"));
        layoutParams.setMargins(0, 0, 0, 100);
        try {
            // The list is added to the gf_ container. If that id is not in the current layout,
            // findViewById gives null and the resulting exception is caught and logged.
            RelativeLayout layout = findViewById(ResUtil.getId(this, "gf_accountmenu_relative_layout"));
            layout.addView(listView, layoutParams);
        }
        catch (Exception e){
            Logger.error(TAG, "error occurred");
            e.printStackTrace();
        }
    }

    /**
     * The KR/IDN variant of addListView_GF. It has no null check or exception handling, so a null
     * dataArray or a missing container throws.
     */
    private void addListView_HRG(){
        listView = new ListView(this);

        listView.setDivider(new ColorDrawable(getColor(ResUtil.getColorId(this, "hrg_color_gray"))));
        listView.setDividerHeight(1);
        listView.setBackground(ResUtil.getDrawable(this, "hrg_shape_round_rectangle_new_account_2"));
        listView.setSelector(ResUtil.getColorId(this, "hrg_color_light_gray"));
        listView.setPadding(2,2,2,0);

        SimpleAdapter adapter = new SimpleAdapter(this,
                dataArray,
                ResUtil.getLayoutId(this, "hrg_listview_account_menu_item_kr"),
                new String[]{"name"},
                new int[]{ResUtil.getId(this, "hrg_account_list_item_txt_name")});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW,
                ResUtil.getId(this, "hrg_accountmenu_rl_account"));
        // Pixel margins: 56 px on each side and 100 px at the bottom.
        layoutParams.setMargins(56, 0, 56, 100);
        RelativeLayout layout = findViewById(ResUtil.getId(this, "hrg_accountmenu_relative_layout"));
        layout.addView(listView, layoutParams);
    }

    /**
     * Picks the open ("_1" box, up arrow) or closed (plain box, down arrow) drawables. HRG_IDN and
     * HRG_KR use hrg_ resources, and every other area uses gf_.
     */
    private void changeAccountBox(boolean show){
        String boxRes = "", arrowRes = "";
        switch (SDKConfig.getInstance().getChannel_area()){
            case "HRG_HMT":
            case "HRG_JP":
            case "HRG_IN":
                boxRes = show ? "gf_shape_round_rectangle_white_1" : "gf_shape_round_rectangle_white";
                arrowRes = show ? "gf_account_arrow_up" : "gf_account_arrow_down";
                break;
            case "HRG_IDN":
            case "HRG_KR":
                boxRes = show ? "hrg_shape_round_rectangle_new_account_1" : "hrg_shape_round_rectangle_new_account";
                arrowRes = show ? "hrg_account_arrow_up" : "hrg_account_arrow_down";
                break;
            default:
                boxRes = show ? "gf_shape_round_rectangle_white_1" : "gf_shape_round_rectangle_white";
                arrowRes = show ? "gf_account_arrow_up" : "gf_account_arrow_down";

        }
        rlAccount.setBackground(ResUtil.getDrawable(this, boxRes));
        imgArrow.setImageDrawable(ResUtil.getDrawable(this, arrowRes));
    }

    /**
     * Same drawable swap as the gf branch of changeAccountBox, but fixed to gf resources whatever
     * the area.
     */
    private void changeAccountBox_GF(boolean show){
        String boxRes = show ? "gf_shape_round_rectangle_white_1" : "gf_shape_round_rectangle_white";
        String arrowRes = show ? "gf_account_arrow_up" : "gf_account_arrow_down";
        rlAccount.setBackground(ResUtil.getDrawable(this, boxRes));
        imgArrow.setImageDrawable(ResUtil.getDrawable(this, arrowRes));
    }

    /**
     * Maps the shown text back to a user. Returns null when the text is empty or not in
     * displayList. It indexes a fresh copy of AccountUtil's list, so it relies on that list
     * keeping the order it had in initData.
     */
    private HRGUser getSelectUserBean(){
        String name = txtAccount.getText().toString();
        if (name == null || "".equals(name)) return null;
        int index = displayList.indexOf(name);
        if (index < 0){
            return null;
        }
        List<HRGUser> userList = AccountUtil.getInstance().getUserList();
        return userList.get(index);
    }

    /**
     * The empty body means the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The position is an index into dataArray, which is also the user index. The list is then
     * closed, and the box and flag are reset to the closed state.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectUserAtIndex(position);
        listView.setVisibility(View.GONE);
        changeAccountBox(false);
        this.isShow = false;
    }

    /**
     * Forwards the result to whichever third-party SDK the last loginType selected. Values outside
     * 0 to 3 forward nothing.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (loginType == 0){
            FacebookSDK.onActivityResult(requestCode, resultCode, data);
        }
        else if (loginType == 1){
            GoogleSDK.onActivityResult(requestCode, resultCode, data);
        }
        else if (loginType == 2){
            LineSDK.onActivityResult(requestCode, resultCode, data);
        }
        else if (loginType == 3){
            TwSDK.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs on the UI thread so it can be called from any thread. It hides the enter button behind
     * the spinner and disables the other controls while a login is pending.
     */
    @Override
    public void showProgress(){
        super.showProgress();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnEnterGame.setVisibility(View.INVISIBLE);
                pb.setVisibility(View.VISIBLE);
                txtAccount.setEnabled(false);
                btnBindAccount.setEnabled(false);
                btnChangeAccount.setEnabled(false);
            }
        });
    }

    @Override
    public void dismissProgress(){
        super.dismissProgress();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pb.setVisibility(View.INVISIBLE);
                btnEnterGame.setVisibility(View.VISIBLE);
                txtAccount.setEnabled(true);
                btnBindAccount.setEnabled(true);
                btnChangeAccount.setEnabled(true);
            }
        });
    }
}
