package com.application.zomato.user;

import android.content.Intent;
import android.widget.EditText;

import com.application.zomato.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Editing one's profile as the account screen opens it: the new name and bio are saved on the
 * server and the editor closes; a blank name is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    private EditProfile open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProfile.class)
                .putExtra("name", "Asha Rao").putExtra("bio", "Coffee first.").putExtra("uid", 1);
        return Robolectric.buildActivity(EditProfile.class, intent).setup().get();
    }

    /** The server runs once per test JVM: put back the seeded name and bio other tests read. */
    @After
    public void restoreSeededUser() {
        Map<String, Object> user = ApiServer.start().store.get("user_users", "id", 1);
        user.put("name", "Asha Rao");
        user.put("bio", "Coffee first.");
    }

    @Test
    public void savedNameAndBioAreStoredAndTheEditorCloses() {
        ApiServer server = UserTestSupport.signIn(1);
        EditProfile editor = open();

        ((EditText) editor.findViewById(R.id.edit_profile_name)).setText("Asha R.");
        ((EditText) editor.findViewById(R.id.edit_profile_bio)).setText("Tea now.");
        editor.findViewById(R.id.edit_profile_save).performClick();

        Map<String, Object> user = server.store.get("user_users", "id", 1);
        UserTestSupport.waitFor(() -> "Asha R.".equals(user.get("name")) && editor.resultDialog != null);
        assertEquals("Tea now.", user.get("bio"));
        assertTrue(editor.canDismiss);
    }

    @Test
    public void blankNameIsRefusedWithoutARequest() {
        ApiServer server = UserTestSupport.signIn(1);
        EditProfile editor = open();
        int requests = server.log.size();

        EditText name = (EditText) editor.findViewById(R.id.edit_profile_name);
        name.setText("   ");
        editor.findViewById(R.id.edit_profile_save).performClick();

        assertNotNull(name.getError());
        assertEquals(requests, server.log.size());
    }
}
