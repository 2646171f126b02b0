/*
 * Shows a picked image full size and lets the user either pick another one or confirm it. The
 * image address and a name arrive as intent extras, and the image loads into the view with a
 * placeholder shown in the meantime. One button opens Background_Activity; the other opens
 * Second_Screen_Card and forwards the name under the key back_img. The action bar's up arrow acts
 * as the back key.
 */
package com.solbefen.agri_trader_directory.New_Card;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.solbefen.agri_trader_directory.Background_Image.Background_Activity;
import com.solbefen.agri_trader_directory.R;
import com.squareup.picasso.Picasso;

public class First_Screen_Card extends AppCompatActivity {
    /**
     * Kept as a field so the confirm listener can read it after onCreate returns; it is null when
     * the intent has no db_name extra.
     */
    String db_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.background_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        final String photo = intent.getStringExtra("imageUrl");
        db_name = intent.getStringExtra("db_name");

        ImageView img = findViewById(R.id.back_img);
        Picasso.with(this)
                .load(photo)
                .placeholder(R.drawable.profile_placeholder)
                .fit().centerInside().into(img);

        Button back_img_btn = findViewById(R.id.back_img_btn);
        back_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(First_Screen_Card.this, Background_Activity.class);
                startActivity(intent);
            }
        });

        Button ok = findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(First_Screen_Card.this, Second_Screen_Card.class);
                intent.putExtra("back_img", db_name);
                startActivity(intent);
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                // Returning true marks the up press as handled, so the superclass is not asked.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
