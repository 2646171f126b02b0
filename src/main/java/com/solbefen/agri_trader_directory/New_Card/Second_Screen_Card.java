/*
 * Second of the card screens: keeps the name it received and passes it to Third_Screen_Card when
 * OK is tapped, and closes on the up arrow.
 */
package com.solbefen.agri_trader_directory.New_Card;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.solbefen.agri_trader_directory.R;

public class Second_Screen_Card extends AppCompatActivity {
    /**
     * Set in onCreate and read by the OK listener; null when the starting intent carried no name.
     */
    String db_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_register_1);
        // Shows the up arrow, whose tap onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The name from First_Screen_Card arrives under "back_img" and goes on under the same key.
        db_name = getIntent().getStringExtra("back_img");

        Button ok = findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Second_Screen_Card.this, Third_Screen_Card.class);
                intent.putExtra("back_img", db_name);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The up arrow arrives as android.R.id.home and behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        // Any other item gets the default handling.
        return super.onOptionsItemSelected(item);
    }
}
