package cah.photo.glitterart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Home screen: picks a picture for the glitter editor, and opens the saved photos and the privacy
 * page.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code that marks the result of the image pick in onActivityResult.
     */
    static final int PICK_IMAGE = 1;

    /**
     * The picked picture. GlitterEffectActivity takes it from here as the image to edit.
     */
    public static Bitmap mainframebitmap;

    Button start_btn, my_photos_btn, privacy_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        start_btn = findViewById(R.id.start_btn);
        start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        my_photos_btn = findViewById(R.id.my_photos_btn);
        my_photos_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyPhotosActivity.class));
            }
        });
        privacy_btn = findViewById(R.id.privacy_btn);
        privacy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PolicyActivity.class));
            }
        });
    }

    /**
     * A picked image is decoded into mainframebitmap and the editor opens on it; a cancelled pick
     * leaves this screen as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a content Uri, is ignored.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // openInputStream can throw FileNotFoundException, which is an IOException and
                // lands in the catch below.
                InputStream in = getContentResolver().openInputStream(data.getData());
                // decodeStream returns null when the data is not an image it can decode.
                mainframebitmap = BitmapFactory.decodeStream(in);
                in.close();
                // mainframebitmap is set before the editor starts, because the editor reads it
                // when it opens.
                startActivity(new Intent(MainActivity.this, GlitterEffectActivity.class));
            } catch (IOException e) {
                Toast.makeText(this, "The picture could not be opened", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
