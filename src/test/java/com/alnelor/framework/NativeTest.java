/*
 * Checks the Native plugin's file copying, dialogs and free-space queries under Robolectric, with
 * the Bridge started and external storage mounted before each test. Copies go into a fresh
 * temporary folder, and each test reads the copied files back and checks the error code, message
 * and progress that Native keeps from its last action. Async variants are awaited by polling
 * IsLastAsyncOpFinished while pumping the main looper, and dialog buttons are checked through the
 * messages Unity receives.
 */
package com.alnelor.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.rendanex.TestBase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NativeTest extends TestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Native nativePlugin;
    private String target;

    @Before
    public void setUp() throws Exception {
        startBridge();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        nativePlugin = new Native();
        // A fresh folder for each test, so files from one copy never satisfy another test's
        // checks.
        target = tmp.newFolder("target").getPath();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Writes a zip whose entries all sit under assets/, including a directory entry, a nested file
     * and a sibling folder, so folder copies can be shown to take only their own prefix; each
     * entry's content names the entry, so a read shows which one was copied.
     */
    private String makeObb() throws Exception {
        File obb = tmp.newFile("main.obb");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            for (String name : new String[]{"assets/one.txt", "assets/obbdir/", "assets/obbdir/x.txt",
                    "assets/obbdir/sub/y.txt", "assets/other/z.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(("content of " + name).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return obb.getPath();
    }

    @Test
    public void copiesAnAssetSyncAndAsync() throws Exception {
        // The sync call has finished when it returns: the file is written, progress is 100, the
        // code is 0, and the message ends with the source, an arrow and the destination path.
        nativePlugin.CopyAssetFromAssetsDirectory("hello.txt", target);
        assertEquals("hello asset\n", read(new File(target, "hello.txt")));
        assertEquals(100, nativePlugin.GetLastActionProgress());
        assertTrue(nativePlugin.IsAssetsCopiedFinished());
        assertEquals(0, nativePlugin.GetErrorCode());
        assertTrue(nativePlugin.GetErrorMsg().endsWith("|hello.txt->" + target + "/hello.txt|"));

        nativePlugin.CopyAssetFromAssetsDirectoryAsync("data/a.txt", target);
        // Checked at once, before any looper pumping, to show that the async call returns before
        // the copy is done; the asset keeps its own relative path under the target.
        assertFalse(nativePlugin.IsLastAsyncOpFinished());
        waitFor(nativePlugin::IsLastAsyncOpFinished);
        assertEquals("first file\n", read(new File(target, "data/a.txt")));
    }

    @Test
    public void missingAssetAndUnreadableStorageAreReported() {
        nativePlugin.CopyAssetFromAssetsDirectory("missing.txt", target);
        // Code 1 with the FileNotFoundException text for an asset that does not exist.
        assertEquals(1, nativePlugin.GetErrorCode());
        String msg = nativePlugin.GetErrorMsg();
        assertTrue(msg, msg.contains("|missing.txt->" + target + "/missing.txt|java.io.FileNotFoundException"));

        // With storage unmounted, the copy is refused with code 4 instead of being attempted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        nativePlugin.CopyAssetFromAssetsDirectory("hello.txt", target);
        assertEquals(4, nativePlugin.GetErrorCode());
        assertTrue(nativePlugin.GetErrorMsg().contains("|false|false||java.lang.Exception: CopyAssetFromAssetsDirectory"));
    }

    @Test
    public void copiesAnObbEntry() throws Exception {
        String obb = makeObb();
        // The entry is named relative to assets/, so one.txt is read from assets/one.txt.
        nativePlugin.CopyAssetFromObbDirectory(obb, "one.txt", target);
        assertEquals(0, nativePlugin.GetErrorCode());
        assertEquals("content of assets/one.txt", read(new File(target, "one.txt")));

        nativePlugin.CopyAssetFromObbDirectoryAsync(obb, "other/z.txt", target);
        waitFor(nativePlugin::IsLastAsyncOpFinished);
        assertEquals("content of assets/other/z.txt", read(new File(target, "other/z.txt")));

        // A missing entry and a missing obb file both give code 2.
        nativePlugin.CopyAssetFromObbDirectory(obb, "nope.txt", target);
        assertEquals(2, nativePlugin.GetErrorCode());
        nativePlugin.CopyAssetFromObbDirectory(obb + ".missing", "one.txt", target);
        assertEquals(2, nativePlugin.GetErrorCode());
    }

    @Test
    public void copiesAnObbFolder() throws Exception {
        String obb = makeObb();
        nativePlugin.CopyAssetFromObbFolder(obb, "obbdir", target);
        assertEquals("content of assets/obbdir/x.txt", read(new File(target, "obbdir/x.txt")));
        assertEquals("content of assets/obbdir/sub/y.txt", read(new File(target, "obbdir/sub/y.txt")));
        // Only entries under assets/obbdir/ are copied, keeping the folder name and its subfolder.
        assertFalse(new File(target, "other").exists());
        assertFalse(new File(target, "one.txt").exists());
        assertEquals(100, nativePlugin.GetLastActionProgress());

        String second = tmp.newFolder("second").getPath();
        nativePlugin.CopyAssetFromObbFolderAsync(obb, "other", second);
        waitFor(nativePlugin::IsLastAsyncOpFinished);
        assertTrue(new File(second, "other/z.txt").exists());
        assertFalse(new File(second, "obbdir").exists());

        nativePlugin.CopyAssetFromObbFolder(obb + ".missing", "obbdir", second);
        assertEquals(2, nativePlugin.GetErrorCode());

        // A directory now sits where obbdir/x.txt must be written, so that one entry fails; the
        // checks show that the copy still writes sub/y.txt and ends with code 2, naming the obb
        // and the failing entry in the message.
        assertTrue(new File(target, "again/obbdir/x.txt/old").mkdirs());
        nativePlugin.CopyAssetFromObbFolder(obb, "obbdir", target + "/again");
        assertEquals("content of assets/obbdir/sub/y.txt", read(new File(target, "again/obbdir/sub/y.txt")));
        assertEquals(2, nativePlugin.GetErrorCode());
        assertTrue(nativePlugin.GetErrorMsg().contains("|" + obb + ",obbdir/x.txt->"));
    }

    @Test
    public void copiesAnAssetFolderWithItsSubfolder() throws Exception {
        // Copies the whole data folder, recursing into sub, with progress at 100 when it is done.
        nativePlugin.CopyAssetFolderFromAssetsDirectory("data", target);
        assertEquals("first file\n", read(new File(target, "data/a.txt")));
        assertEquals("second file in a subfolder\n", read(new File(target, "data/sub/b.txt")));
        assertEquals(100, nativePlugin.GetLastActionProgress());

        String second = tmp.newFolder("second").getPath();
        nativePlugin.CopyAssetFolderFromAssetsDirectorySync("data", second);
        // Waits on IsLastAsyncOpFinished before looking into the second folder.
        waitFor(nativePlugin::IsLastAsyncOpFinished);
        assertTrue(new File(second, "data/sub/b.txt").exists());
    }

    @Test
    public void dialogsReportTheirButtons() {
        nativePlugin.ShowAlertDialogOk("Update", "A new version is out", "OK");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update", shadowOf(dialog).getTitle().toString());
        assertEquals("A new version is out", shadowOf(dialog).getMessage().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the click handler's posted work before the Unity log is read; the positive
        // button reports "1".
        idle();
        assertEquals("1", unity("OnAlertDialogReturned").get(0));

        nativePlugin.ShowAlertDialogOkCancel("", "Quit?", "Yes", "No");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("", shadowOf(dialog).getTitle().toString());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Messages pile up across the test, so the second dialog's reply is at index 1; the
        // negative button reports "0".
        assertEquals("0", unity("OnAlertDialogReturned").get(1));
    }

    @Test
    public void freeSizeIsInWholeMegabytes() {
        // The arguments are total, free and available blocks; with Robolectric's 4096-byte blocks,
        // 1024 available blocks is 4 MiB and 512 is 2 MiB, so the expected results follow the
        // available blocks, not the 3000 free ones.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4096, 3000, 1024);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4096, 3000, 512);
        assertEquals(4, nativePlugin.getSDFreeSize());
        assertEquals(2, nativePlugin.getInternalFreeSize());
        assertEquals(4, nativePlugin.getFreeSize(Environment.getExternalStorageDirectory().getPath()));
    }
}
