/*
 * Tests posting messages to the stub backend, which stores every received message as a numbered
 * folder with fields.txt and an optional photo. One test goes from the main screen through text,
 * gallery and camera attachments. Another checks that a gallery pick without a file attaches
 * nothing and that a camera picture survives recreating the screen. SubmitMessageTask is also run
 * directly to get its failure codes, and a last test checks the dialog shown for each failure.
 */
package com.cyvotia.app238871.messagepostage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.cyvotia.app238871.AppTest;
import com.cyvotia.app238871.R;
import com.cyvotia.app238871.TestCyvoTiaApplication;
import com.cyvotia.app238871.activity.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

public class MessageTest extends AppTest {
    /**
     * Relative to the working directory; the same file is the source for the gallery and camera
     * pictures and the reference for byte comparisons.
     */
    private static final File PICTURE = new File("stubs/backend/data/images/harbour.png");


    /**
     * Folder names are parsed as integers, so "10" sorts after "9". With no messages the index is
     * -1 and the lookup throws.
     */
    private static File lastMessage() {
        File[] messages = backendMessages();
        Arrays.sort(messages, (a, b) -> Integer.parseInt(a.getName()) - Integer.parseInt(b.getName()));
        return messages[messages.length - 1];
    }

    private static File[] backendMessages() {
        // listFiles gives null while the folder does not exist yet; an empty array makes the count
        // start at 0.
        File[] messages = new File(data.getParentFile(), "work/messages").listFiles();
        return messages != null ? messages : new File[0];
    }

    /**
     * Unlike the login helper, this one does not check that the button is enabled before clicking.
     */
    private static void submit(MessagePostageActivity screen, String text) {
        screen.messageTextEditor.setText(text);
        screen.submitButton.performClick();
    }

    @Test
    public void theMessageModulePostsTheTextAndAnAttachedPicture() throws Exception {
        MainActivity main = startMain();
        openSection(main, 4);
        MessagePostageActivity screen = follow(main);
        assertEquals("http://localhost:8089/messages", screen.url);
        assertFalse(screen.submitButton.isEnabled());
        screen.messageTextEditor.setText("  ");
        assertFalse(screen.submitButton.isEnabled());

        // Non-ASCII text checks that the message reaches fields.txt unchanged as UTF-8. A
        // successful post also empties the editor.
        submit(screen, "Grüße vom Café – 5 €");
        assertEquals(screen.getString(R.string.message_postage_activity_success_notification), outcomeDialog());
        assertEquals("", screen.messageTextEditor.getText().toString());
        String fields = new String(Files.readAllBytes(new File(lastMessage(), "fields.txt").toPath()), StandardCharsets.UTF_8);
        // The backend writes one name=value line per field, in this order, each ending with a
        // newline.
        assertEquals("device_id=" + TestCyvoTiaApplication.DEVICE_ID + "\napplication_id=238871\n"
                + "application_name=Cyvotia Demo\nmessage=Grüße vom Café – 5 €\n", fields);

        screen.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the attachment choice starts a gallery pick, so the test answers that request
        // itself.
        shadowOf(choice).clickOnItem(0);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File gallery = File.createTempFile("gallery", ".png");
        Files.copy(PICTURE.toPath(), gallery.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Uri picked = Uri.parse("content://gallery.example/images/7");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        // The screen resolves the picked content URI to a file path through the DATA column of
        // this cursor, which points at a temporary copy of the picture.
        cursor.setResults(new Object[][] {{gallery.getAbsolutePath()}});
        shadowOf(screen.getContentResolver()).setCursor(picked, cursor);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(View.VISIBLE, screen.attachmentIndicator.getVisibility());

        submit(screen, "With a picture");
        assertEquals(screen.getString(R.string.message_postage_activity_success_notification), outcomeDialog());
        assertArrayEquals(Files.readAllBytes(PICTURE.toPath()), Files.readAllBytes(new File(lastMessage(), "photo").toPath()));
        // After a successful send the attachment is cleared, so the indicator hides again.
        assertEquals(View.GONE, screen.attachmentIndicator.getVisibility());

        // the camera writes its picture to the screen's camera file
        screen.cameraPictureFile.getParentFile().mkdirs();
        Files.copy(PICTURE.toPath(), screen.cameraPictureFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // A camera result has no data intent; the screen takes its picture from cameraPictureFile.
        screen.onActivityResult(MessagePostageActivity.ACTIVITY_RESULT_CAMERA_PICTURE_CAPTURE, Activity.RESULT_OK, null);
        submit(screen, "From the camera");
        assertEquals(screen.getString(R.string.message_postage_activity_success_notification), outcomeDialog());
        assertArrayEquals(Files.readAllBytes(PICTURE.toPath()), Files.readAllBytes(new File(lastMessage(), "photo").toPath()));
    }


    @Test
    public void aPickWithoutAFileAttachesNothingAndARotationKeepsTheCameraPicture() throws Exception {
        startMain();
        ActivityController<MessagePostageActivity> controller = org.robolectric.Robolectric.buildActivity(MessagePostageActivity.class,
                new Intent().putExtra(MessagePostageActivity.EXTRA_ADDRESS, "http://localhost:8089/messages")).setup();
        MessagePostageActivity screen = controller.get();
        Uri picked = Uri.parse("content://gallery.example/images/8");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        // A null path in the DATA column means there is no file to attach, so the indicator stays
        // hidden.
        cursor.setResults(new Object[][] {{null}});
        shadowOf(screen.getContentResolver()).setCursor(picked, cursor);
        screen.onActivityResult(MessagePostageActivity.ACTIVITY_RESULT_IMAGE_FILE_PICK, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(View.GONE, screen.attachmentIndicator.getVisibility());

        screen.cameraPictureFile.getParentFile().mkdirs();
        Files.copy(PICTURE.toPath(), screen.cameraPictureFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        screen.onActivityResult(MessagePostageActivity.ACTIVITY_RESULT_CAMERA_PICTURE_CAPTURE, Activity.RESULT_OK, null);
        // Recreating the activity stands in for a rotation. The new instance must still point at
        // the captured file and send it.
        MessagePostageActivity rotated = controller.recreate().get();
        assertTrue(rotated.cameraPictureFile.exists());
        submit(rotated, "After a turn");
        assertEquals(screen.getString(R.string.message_postage_activity_success_notification), outcomeDialog());
        assertArrayEquals(Files.readAllBytes(PICTURE.toPath()), Files.readAllBytes(new File(lastMessage(), "photo").toPath()));
    }

    private static int post(String url, File photo) throws Exception {
        // Runs SubmitMessageTask outside the screen and returns the code it reported.
        return outcomeOf(callback -> new SubmitMessageTask(url, "text", photo, callback));
    }

    @Test
    public void theTaskTellsItsFailuresApart() throws Exception {
        startMain();
        // The count is taken before the failing posts and compared after, to show that none of
        // them left a message at the backend.
        int before = backendMessages().length;
        // The codes expected are 4 for a picture file that is gone, 3 for an unreachable host and
        // 1 for a 500 answer.
        assertEquals("a picture that is gone", 4, post("http://localhost:8089/messages", new File("gone.png")));
        assertEquals(3, post("http://localhost:1/messages", null));
        backend().forceStatus(500);
        assertEquals(1, post("http://localhost:8089/messages", null));
        assertEquals(before, backendMessages().length);
    }

    @Test
    public void theScreenShowsTheFailure() throws Exception {
        startMain();
        MessagePostageActivity screen = org.robolectric.Robolectric.buildActivity(MessagePostageActivity.class,
                new Intent().putExtra(MessagePostageActivity.EXTRA_ADDRESS, "http://localhost:8089/messages")).setup().get();
        backend().forceStatus(503);
        submit(screen, "Lost");
        // A server failure keeps the text in the editor, unlike a success.
        assertEquals(screen.getString(R.string.message_postage_activity_server_error_notification), outcomeDialog());
        assertTrue("the text stays for another try", screen.messageTextEditor.getText().toString().equals("Lost"));

        backend().forceStatus(0);
        // Deleting the file after the camera result makes the attached picture absent at send
        // time, which gives its own message.
        screen.onActivityResult(MessagePostageActivity.ACTIVITY_RESULT_CAMERA_PICTURE_CAPTURE, Activity.RESULT_OK, null);
        screen.cameraPictureFile.delete();
        submit(screen, "Lost");
        assertEquals("the next failure shows its own message",
                screen.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification), outcomeDialog());
    }
}
