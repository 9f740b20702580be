/*
 * Screen for naming a collection, with three modes chosen from Intent extras. When
 * ADD_SINGLE_RESTAURANT_TO_COLLECTION is not -1, the collection is created straight away. In edit
 * mode, the fields are prefilled and an edit is sent. Otherwise, lengths are validated and the
 * fields are passed to AddRestaurants. Create and edit go through UploadManager2 with type codes
 * 2305 and 2304; this activity registers as its UploadCallback2 in onCreate and unregisters in
 * onDestroy. onUploadStatus and onUploadFinished dispatch on those codes. A successful create
 * returns collection id, name and description as the activity result.
 */
package com.application.zomato.collections;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.Collection2;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.views.HashTagEditText;
import com.zomato.ui.android.Buttons.ZButton;
import com.zomato.ui.android.EditTexts.ZEditText;
import com.zomato.ui.android.analytics.JumboAnalytics;

public class CreateCollection extends ZBaseAppCompactActivity implements UploadCallback2 {

    /**
     * Intent extra key that turns on edit mode.
     */
    public static String editModeExtra = "edit_mode_enabled";
    private Context context;

    private boolean editMode = false;

    private ZEditText nameEditText;
    private ZEditText descriptionEditText;
    private HashTagEditText tagsEditText;
    /**
     * -1 means "no single restaurant"; any other value selects immediate creation for that
     * restaurant.
     */
    private int singleRestaurantId = -1;
    private String triggerSource = "";

    private String userCollectionId;
    private String name;
    private String description;
    private String tags;

    /**
     * Character limits compared with String.length(). They are applied only on the path that opens
     * AddRestaurants.
     */
    private int nameMaxLength = 50;
    private int descriptionMaxLength = 140;
    private int tagsMaxLength = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_collection_layout);
        context = this;

        // The action bar gets the default title first, and edit mode overrides it below.
        setupActionBar();
        bindViews();

        Intent intent = getIntent();
        editMode = intent.getBooleanExtra(editModeExtra, false);
        singleRestaurantId = intent.getIntExtra("ADD_SINGLE_RESTAURANT_TO_COLLECTION", -1);
        triggerSource = intent.getStringExtra("trigger_source");

        // The single-restaurant check comes first, so edit extras are not read or prefilled when
        // both extras are present.
        if(singleRestaurantId != -1){
            ((ZButton)findViewById(R.id.create_collection_next)).setText(R.string.done);
        }else{
            if(editMode){
                userCollectionId = intent.getStringExtra("user_collection_id");
                name = intent.getStringExtra("name");
                description = intent.getStringExtra("description");
                tags = intent.getStringExtra("tags");

                if(name != null)
                    nameEditText.setText(name);

                if(description != null)
                    descriptionEditText.setText(description);

                if(tags != null)
                    tagsEditText.setText(tags);

                ((ZButton)findViewById(R.id.create_collection_next)).setText(R.string.submit);

                AppUtils.setActionBarTitle(getResources().getString(R.string.edit_collection_title), this);
            }
        }
        // Registers so that upload callbacks reach this activity. It is removed in onDestroy.
        UploadManager2.addListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void bindViews(){
        nameEditText = (ZEditText)findViewById(R.id.new_collection_name);
        try {
            // Focuses the name field and asks for the soft keyboard. Failures are only printed.
            nameEditText.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        descriptionEditText = (ZEditText)findViewById(R.id.new_collection_description);
        tagsEditText = (HashTagEditText)findViewById(R.id.new_collection_tags);

        findViewById(R.id.create_collection_next).setOnClickListener(new CreateCollectionClickListener2(this));
    }

    private void setupActionBar(){
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);

        AppUtils.setActionBarTitle(getResources().getString(R.string.fr_collection_title), this);
    }

    private boolean hasText(EditText editText){
        // Trimming means whitespace-only input counts as empty.
        return editText.getText().toString().trim().length() > 0 ? true : false;
    }

    final void submitCollection(){
        // A blank name never reaches any upload or navigation; it only shows the no_name_entered
        // toast.
        if(hasText(nameEditText)){
            if(editMode){
                // onUploadStatus sets the button text to "" while a request runs, so a repeat tap
                // during an edit sends nothing. userCollectionId is parsed to an int here.
                if(!((ZButton)findViewById(R.id.create_collection_next)).getText().equals("")){
                    UploadManager2.editCollection(Integer.parseInt(userCollectionId), nameEditText.getText().toString(), descriptionEditText.getText().toString(), tagsEditText.getText().toString(), 2304);
                }
            }else{
                if(singleRestaurantId != -1){
                    // Array order is name, description, hashtags, restaurant id. Tags here come
                    // from getHashTags, while the edit call sends the raw tag text.
                    UploadManager2.createCollection(new String[]{nameEditText.getText().toString(), descriptionEditText.getText().toString(), tagsEditText.getHashTags(),String.valueOf(singleRestaurantId)}, 2305);
                    JumboAnalytics.trackTap(this, "created_collection", "create_collection_page", triggerSource, "", "button_tap");
                }else{
                    Intent intent = new Intent(CreateCollection.this, AddRestaurants.class);
                    intent.putExtra("trigger_source", triggerSource);

                    String name = nameEditText.getText().toString();
                    // Example: a 50-character name passes and 51 shows the name-length toast.
                    // Description is checked only when non-blank, and tags by the length of the
                    // getHashTags string.
                    if(name.length() <= nameMaxLength) {
                        intent.putExtra("name", name);

                        boolean descriptionValid = true;
                        boolean tagsValid = true;

                        if(hasText(descriptionEditText)) {
                            if(descriptionEditText.getText().toString().length() <= descriptionMaxLength) {
                                intent.putExtra("description", descriptionEditText.getText().toString());
                            } else {
                                descriptionValid = false;
                                Toast.makeText(this, getResources().getString(R.string.error_collection_desc_length), Toast.LENGTH_LONG).show();
                            }
                        }

                        if(hasText(tagsEditText)){
                            if(tagsEditText.getHashTags().length() <= tagsMaxLength) {
                                intent.putExtra("tags", tagsEditText.getHashTags());
                            } else {
                                tagsValid = false;
                                Toast.makeText(this, getResources().getString(R.string.error_collection_tags_length), Toast.LENGTH_LONG).show();
                            }
                        }

                        // If both description and tags are too long, both toasts show and
                        // AddRestaurants is not started.
                        if(descriptionValid && tagsValid)
                        startActivityForResult(intent, AddRestaurants.requestCode);
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.error_collection_name_length), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }else{
            Toast.makeText(context, getResources().getString(R.string.no_name_entered), Toast.LENGTH_LONG).show();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When AddRestaurants returns RESULT_OK, this screen closes as well.
        if(requestCode == AddRestaurants.requestCode && resultCode == Activity.RESULT_OK){
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUploadStatus(int type, int callId, String server_response, Object object) {
        switch (type) {
            case 2304:
                findViewById(R.id.edit_call_in_progress).setVisibility(View.VISIBLE);
                ((ZButton)findViewById(R.id.create_collection_next)).setText("");
                break;

            case 2305:
                findViewById(R.id.edit_call_in_progress).setVisibility(View.VISIBLE);
                ((ZButton)findViewById(R.id.create_collection_next)).setText("");
                break;

            default:
                break;
        }
    }

    @Override
    public void onUploadFinished(int type, int callId, int upload_id, Object object, int error_code, boolean isSuccessful, String toastMessage) {
        // Hides the progress indicator for every type before dispatching, so it is cleared even
        // for unknown types.
        findViewById(R.id.edit_call_in_progress).setVisibility(View.GONE);

        switch (type)
        {
            case 2304:
                handleEditResponse(object, isSuccessful);
                break;

            case 2305:
                handleCreateResponse((Object[])object, isSuccessful);
                break;

            default:
                break;
        }
    }


    /**
     * Restores the Done label. Success expects a Collection2 at object[2]; if that cast fails, it
     * is printed and the activity stays open. Failure shows object[1] as the message.
     */
    private void handleCreateResponse(Object[] object, boolean isSuccessful){
        ((ZButton)findViewById(R.id.create_collection_next)).setText(R.string.done);
        if(isSuccessful){
            Intent intent = new Intent();
            try{
                intent.putExtra("collection_id", ((Collection2) object[2]).getUserCollectionId());
                intent.putExtra("collection_name", ((Collection2) object[2]).getName());
                intent.putExtra("collection_description", ((Collection2) object[2]).getDescription());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            Toast.makeText(this.context, (String)object[1], Toast.LENGTH_LONG).show();
        }
        hideKeyboard();
    }

    /**
     * Restores the Submit label. On failure the object must be an Object[] with the message at
     * index 1, and String.valueOf also accepts a non-String there.
     */
    private void handleEditResponse(Object object, boolean isSuccessful){
        ((ZButton)findViewById(R.id.create_collection_next)).setText(R.string.submit);
        if(isSuccessful){
            Toast.makeText(context, getResources().getString(R.string.edit_collection_toast), Toast.LENGTH_SHORT).show();
            finish();
        }else{
            Object[] response = (Object[])object;
            Toast.makeText(context, String.valueOf(response[1]), Toast.LENGTH_LONG).show();
        }
        hideKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that later upload callbacks no longer reach this destroyed activity.
        UploadManager2.removeListener(this);
    }

    public void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when nothing has focus; the resulting exception is
            // caught and printed.
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before leaving, so it does not stay open over the previous screen.
        hideKeyboard();
        super.onBackPressed();
    }
}
