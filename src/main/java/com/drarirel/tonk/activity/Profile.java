/*
 * Lets the user view and change the name and picture that PreferenceManager stores. onCreate loads
 * the saved name and shows the saved picture, or a default image when none is saved. The picture
 * and the pick button both open the system document picker. onActivityResult keeps the read grant,
 * saves the chosen URI immediately and redraws the picture. The save button trims the name,
 * rejects an empty name, then stores it and closes. The close button leaves without storing the
 * edited name, though a picture picked earlier stays saved.
 */
package com.drarirel.tonk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.drarirel.tonk.R;
import com.drarirel.tonk.util.AdConfig;
import com.drarirel.tonk.util.SoundPlayer;
import com.drarirel.tonk.util.PreferenceManager;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The player's picture and name. The name is saved with the save button; a picked picture is saved
 * as its document URI text, which Dashboard shows with setImageURI on resume.
 */
public class Profile extends Activity implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult to recognise the picker's answer.
     */
    static final int PICK_PICTURE = 101;
    SoundPlayer soundPlayer;
    CircleImageView userImage;
    EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        soundPlayer = SoundPlayer.getInstance(this);
        userImage = findViewById(R.id.game_profile_img);
        nameEdit = findViewById(R.id.game_profile_name);
        nameEdit.setText(PreferenceManager.getUserName());
        showPicture();
        userImage.setOnClickListener(this);
        findViewById(R.id.game_profile_pick).setOnClickListener(this);
        findViewById(R.id.game_profile_save).setOnClickListener(this);
        findViewById(R.id.game_profile_close).setOnClickListener(this);
    }

    private void showPicture() {
        // An empty stored string means no picture has been chosen.
        if (!PreferenceManager.getUserPicture().equalsIgnoreCase("")) {
            userImage.setImageURI(Uri.parse(PreferenceManager.getUserPicture()));
        } else {
            userImage.setImageResource(R.drawable.robot);
        }
    }

    @Override
    public void onClick(View v) {
        // Every button plays the click sound, including a save that is rejected.
        soundPlayer.playClick();
        switch (v.getId()) {
            case R.id.game_profile_img:
            case R.id.game_profile_pick:
                // The picker uses ACTION_OPEN_DOCUMENT because its URIs can take the persistable
                // read grant requested in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_PICTURE);
                break;
            case R.id.game_profile_save:
                String name = nameEdit.getText().toString().trim();
                // A name of only spaces is empty after trimming, so it is rejected and the screen
                // stays open.
                if (name.equals("")) {
                    Toast.makeText(this, "Enter your name", Toast.LENGTH_SHORT).show();
                    return;
                }
                PreferenceManager.setUserName(name);
                Toast.makeText(this, "Profile saved", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case R.id.game_profile_close:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, leaves the stored picture unchanged.
        if (requestCode == PICK_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // A document's read grant is kept, so Dashboard can still open it after a restart.
            getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
            PreferenceManager.setUserPicture(data.getData().toString());
            showPicture();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdConfig.currentActivity = Profile.this;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.transition_out);
    }
}
