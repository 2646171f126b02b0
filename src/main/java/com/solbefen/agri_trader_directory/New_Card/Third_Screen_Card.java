/*
 * Shows the picked background image together with an editable company name. The name arrives under
 * the intent key back_img, the same key First_Screen_Card uses to send its db_name, and becomes
 * the field's starting text. The image address arrives under photo. A button opens
 * Background_Activity to choose another image, and the up arrow acts as the back key.
 */
package com.solbefen.agri_trader_directory.New_Card;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.solbefen.agri_trader_directory.Background_Image.Background_Activity;
import com.solbefen.agri_trader_directory.R;
import com.squareup.picasso.Picasso;

public class Third_Screen_Card extends AppCompatActivity {
    String db_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_register_2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        final String photo = intent.getStringExtra("photo");
        // Read under back_img rather than under a name key, so the sending screen must use that
        // key or the field starts empty.
        db_name = intent.getStringExtra("back_img");

        //Set Company name
        EditText et_company_name = findViewById(R.id.co_name);
        et_company_name.setText(db_name);

        //Set Background Image
        ImageView img = findViewById(R.id.back_img);
        // The placeholder stays shown until the image at photo has loaded.
        Picasso.with(this)
                .load(photo)
                .placeholder(R.drawable.profile_placeholder)
                .fit().centerInside().into(img);

        Button back_img_btn = findViewById(R.id.back_img_btn);
        back_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Third_Screen_Card.this, Background_Activity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
