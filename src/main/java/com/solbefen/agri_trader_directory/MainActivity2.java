/*
 * Collects a trader's company name, full name, district, city, business, commodity and mobile
 * number, plus an optional gallery image, and posts them as one record to a fixed upload address.
 * onCreate wires the views: autocomplete suggestions for district and city, spinners whose
 * listeners store their current choice in fields, a picker button that opens the gallery chooser,
 * and an upload button that checks the text fields and the connection. The picked image arrives in
 * onActivityResult and is kept as a bitmap. The background task CreateUser then reads the text
 * fields and that bitmap, encodes the image as Base64 JPEG and sends all values through
 * JSONParser. On success the screen is replaced with a fresh copy; otherwise the server's message
 * or a failure note appears in a toast.
 */
package com.solbefen.agri_trader_directory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns all the form's state: view references, the chosen bitmap and the string
 * fields. Every callback here and the background task read and write these same fields, so a value
 * set in one place is what the others see.
 */
public class MainActivity2 extends Activity {

    // Change images store path with your server upload image path.
    String ServerUploadPath = "https://upload.example/android_app/upload-image-server.php" ;

    Button GetImageFromGalleryButton, UploadImageOnServerButton;

    ImageView ShowSelectedImage;

    /**
     * Last image decoded in onActivityResult. It stays null until a picture is read, and while
     * null CreateUser sends the fixed text "00.png" in place of image data.
     */
    Bitmap FixBitmap;

    /**
     * Created once in onCreate and reused for each upload; CreateUser resets it before
     * compressing, so bytes from an earlier attempt are not appended to the new image.
     */
    ByteArrayOutputStream byteArrayOutputStream ;

    byte[] byteArray ;

    /**
     * Base64 text of the JPEG bytes, or "00.png" when no bitmap was chosen; sent as the photo
     * parameter.
     */
    String ConvertImage ;

    /**
     * Sent unchanged with every record as the status and create_from parameters; nothing on this
     * screen changes either value.
     */
    String str_status = "Deactive";
    String str_create_from = "App";
    /**
     * Filled from the trimmed text fields at the start of doInBackground, so they reflect the form
     * at upload time, not at creation.
     */
    String str_co_name;
    String str_fullname;
    String str_district;
    String str_city;
    /**
     * Hold the last item reported by the spinner listeners and are sent as they stand, without
     * trimming or a blank check.
     */
    String str_business;
    String str_commodity;
    String str_mobile_no;
    EditText edt_co_name;
    EditText edt_fullname;
    AutoCompleteTextView edt_district;
    AutoCompleteTextView edt_city;
    private Spinner txt_business;
    private Spinner txt_commodity;

    EditText edt_mobile_no;
    private ProgressDialog pDialog;

    // JSON parser class
    JSONParser jsonParser = new JSONParser();

    /**
     * Keys read from the server's JSON reply: success must equal 1 for the record to count as
     * created, and message supplies the text shown to the user.
     */
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";

    /**
     * Suggestion list for the district field. Some entries carry trailing spaces, such as
     * "Nawabshah ", which the trim in doInBackground removes before sending. Text that is not in
     * the list is still accepted.
     */
    private static final String[] DISTRICT = new String[]{
            "Abbottabad", "Dera Ghazi Khan", "Ghotki", "Bahawalpur", "Khairpur",
            "Muzaffargarh", "Rahim Yar Khan", "Pakpattan", "Awaran", "Bahawalnagar",
            "Bajaur Agency", "Nawabshah ", "Bannu", "Barkhan", "Multan",
            "Batgram", "Lasbella", "Bhakkar", "Chiniot", "Naushro Feroze",
            "Matiari", "Bolan (Dhadar)", "Bunner", "Vehari", "Chagai",
            "Charsadda", "Mianwali", "Sahiwal", "Chitral", "Lodhran",
            "Sanghar", "Khanewal", "Hyderabad", "Dadu", "Dera Bughti",
            "Dera Ismail Khan  ", "Umarkot", "Okara", "Faisalabad", "Kasur",
            "Jhang", "Thatta", "Toba Tek Singh", "Badin", "Gwadar",
            "Hangu", "Haripur", "Harnai", "Jaffarabad","Jhelum",
            "Rajan Pur", "Jhal Magsi", "Karachi ", "Karak",
            "Layyah", "Kech(Turbat)", "Kalat", "Killa Saifullah", "Kohat",
            "Kohistan", "Kohlu", "New Mirpur", "Jamshoro ", "Lakki Marwat",
            "Loralai", "Gujranwala", "Malakand", "Sukkur",
            "Mansehra", "Mardan", "Mastung", "Mirpur Khas", "Larkana ",
            "Musakhel", "Khuzdar", "Nasirabad", "Tharparkar", "Khushab",
            "Nowshera", "Panjgur", "Peshawar", "Pishin", "Quetta",
            "Shangla", "Sherani", "Sibi", "Sargodha", "Swabi",
            "Swat", "Tando Muhammad Khan", "Tank", "Zhob", "Ziarat"
    };

    /**
     * Suggestion list for the city field, used the same way as DISTRICT; the field is free text,
     * so the server may receive a city absent from this list.
     */
    private static final String[] CITY = new String[]{
            "Abbottabad", "Ada Flour", "Adilpur", "Ahmadpur East", "Akri",
            "Alipur", "Allahabad", "Arifwala", "Awaran", "Bahawalnagar",
            "Bahawalpur", "Bajaur Agency", "Bandhi", "Bannu", "Barkhan", "Basti Maluk",
            "Batgram", "Bela", "Bhakkar", "Bhawana", "Bhiria", "Bhit Shah",
            "Bolan (Dhadar)", "Bucheri", "Bunner", "Burewala", "Chagai",
            "Chani Goth", "Charsadda", "Chashma", "Chichawatni", "Chiniot",
            "Chishtian", "Chitral", "Chock Maitla", "Chondko",
            "Choti Zareen", "Chowdagi", "Chowk Maitla", "Chowk Munda",
            "Chuhar Jamali", "Dadu", "Daharki", "Dahranwala", "Daulatpur", "Daur",
            "Dera Bughti", "Dera Ghazi Khan", "Dera Ismail Khan  ", "Dhoronaro",
            "Dipalpur", "Dunga Bunga", "Dunyapur", "Faisalabad", "Faqirwali",
            "Fatehpur", "Fazil Pur", "Firoza", "Fortabbas", "Gaggo Mandi",
            "Gambat", "Garh Maharaja", "Garh More", "Gharo", "Ghazi Ghat",
            "Ghaziabad", "Ghotki", "Gojra", "Golarchi", "Gupchani",
            "Gwadar", "Hala", "Halani", "Hangu", "Haripur", "Harnai",
            "Haroonabad", "Hasilpur", "Head Bakkani", "Hingorja",
            "Hub", "Hyderabad", "Iqbal Nagar", "Isa khel", "Jaffarabad", "Jalalpur Sharif",
            "Jam Sahib", "Jampur", "Janpur", "Jatoi", "Jehanian", "Jhal Magsi",
            "Jhang", "Jhol", "Kabirwala", "Kacha Khuh", "Kahror Pacca", "Kamalia",
            "Kandiaro", "Karachi", "Karak", "Karam Pur", "Karoondi", "Karor Lal Esan",
            "Kassowal", "Kech(Turbat)", "Khadro", "Khairpur", "Khairpur Tamewali", "Khando",
            "Khanewal", "Khanpur", "Khanpur Mahar", "Khichi Wala", "Khider Wala",
            "Khipro", "Khuzdar", "Killa Saifullah", "Kohat", "Kohistan", "Kohlu", "Kot Addu",
            "Kot Banglo", "Kot Diji", "Kot Ghulam Muhammad", "Kot Lalu", "Kot Sabzal",
            "Kotla Musa Khan", "Kotri", "Kotri Kabir", "Kumb", "Kunri", "Lakki Marwat", "Lasbela",
            "Layyah", "Liaqauatpur", "Lodhran", "Loralai", "Luddan", "Madrassa", "Mailsi",
            "Malakand", "Mamu kanjan", "Mando Dero", "Mansehra", "Maqsoodo Rind", "Mardan",
            "Marot", "Mastung", "Matiari", "Matli", "Mehrabpur", "Mian Channu", "Mianwali",
            "Mirpur Batharo", "Mirpur Khas", "Mirpur Mathelo", "Mirpur Sakro", "Mitro",
            "Mohenjo-daro", "Mongi Bangla", "Moro", "Muhammadpur Dewan", "Multan", "Mureed Wala",
            "Musakhel", "Muzaffargarh", "Nal", "Nasirabad", "Nauabad", "Naukot", "Naushahro Feroze",
            "Nawabshah", "New Saeedabad", "Noopur Thal", "Noor Pur Nauranga", "Nooriabad", "Nowshera",
            "Odero Lal", "Okara", "Pakpattan", "Panjgur", "Panjmoro", "Pano Aqil",
            "Pattoki", "Peshawar", "Pir Mahal", "Pir Wasan", "Pirwasan", "Pishin", "Pithoro",
            "Pull Bagar", "Qaboola", "Qaimpur", "Qazi Ahmed", "Quetta", "Qutabpur",
            "Rahim Yar Khan", "Rahuki", "Rajanpur", "Ranipur", "Rasoolabad", "Renalakhurd", "Rohillanwali",
            "Rohri", "Sadiqabad", "Saeedabad", "Sahiwal", "Sakrand", "Salehput", "Samundari", "Sanghar",
            "Sarhad", "Sarhari", "Setharja", "Shadan Lund", "Shah Jamal", "Shah Jeewna",
            "Shahar Sultan", "Shahdadpur", "Shahpur Chakar", "Shangla", "Sherani", "Shorkot", "Shujabad",
            "Sibi", "Sillanwali", "Sinjhoro", "SUI", "Sukkur", "Sultanabad", "Swabi", "Swat", "Takht Mahal",
            "Tandlianwala", "Tando Adam Khan", "Tando Allahyar", "Tando Ghulam Ali", "Tando Ghulam Muhammad",
            "Tando Jan Muhammad", "Tando Muhammad Khan", "Tank", "Tatepur", "Taunsa sharif", "Tharu Shah",
            "Thengmore", "Tibba Sultanpur", "Tobe Tek Singh", "Ubauro", "Ubauro", "Uch Sharif", "Umarkot",
            "Uthal", "Vehari", "Winder", "Yazman Mandi", "Zhob", "Ziarat"
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.activity_main);


        // Assigning Button IDs .
        GetImageFromGalleryButton = findViewById(R.id.btnSelectPicture);
        UploadImageOnServerButton = findViewById(R.id.btnUpload);

        // Assigning ID for ImageView.
        ShowSelectedImage = findViewById(R.id.imgPreview);

        edt_co_name = findViewById(R.id.co_name);
        edt_fullname = findViewById(R.id.fullname);
        edt_mobile_no = findViewById(R.id.mobile_no);

        // simple_dropdown_item_1line shows each suggestion on one line; AutoCompleteTextView
        // filters this list against what the user types.
        ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>
                (this,android.R.layout.simple_dropdown_item_1line,DISTRICT);
        edt_district = findViewById(R.id.district);
        edt_district.setAdapter(districtAdapter);

        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>
                (this,android.R.layout.simple_dropdown_item_1line,CITY);
        edt_city = findViewById(R.id.city);
        edt_city.setAdapter(cityAdapter);

        txt_business = findViewById(R.id.business);
        txt_business.setOnItemSelectedListener(new CustomOnItemSelectedListener());
        txt_business.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the selection through the spinner rather than through position i; both
                // name the same item.
                str_business =  txt_business.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Wired the same way as the business spinner, but stores its choice in str_commodity.
        txt_commodity = findViewById(R.id.commodity);
        txt_commodity.setOnItemSelectedListener(new CustomOnItemSelectedListener());
        txt_commodity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                str_commodity =  txt_commodity.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // These checks run once, when the screen is created, so they only mark fields that are
        // empty at that moment; the upload button checks them again before sending.
        if(edt_co_name.getText().length()==0){
            edt_co_name.setError("Field cannot be blank.");
        }
        if(edt_fullname.getText().length()==0){
            edt_fullname.setError("Field cannot be blank.");
        }
        if(edt_district.getText().length()==0){
            edt_district.setError("Field cannot be blank.");
        }
        if(edt_city.getText().length()==0){
            edt_city.setError("Field cannot be blank.");
        }
        if(edt_mobile_no.getText().length()==0){
            edt_mobile_no.setError("Field cannot be blank.");
        }

        byteArrayOutputStream = new ByteArrayOutputStream();

        // Adding click listener to Image selection button.
        GetImageFromGalleryButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // Creating intent.
                Intent intent = new Intent();

                // Setting intent type as image to select image from phone storage.
                intent.setType("image/*");

                intent.setAction(Intent.ACTION_GET_CONTENT);

                // Request code 1 must match the requestCode == 1 check in onActivityResult, or
                // the picked image is ignored.
                startActivityForResult(Intent.createChooser(intent, "Select Image From Gallery"), 1);

            }
        });


        // Adding click listener to Image upload button.
        UploadImageOnServerButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // A field left blank, or holding only spaces, is marked and nothing is sent.
                boolean blank = false;
                // The checks use trim, so "   " counts as blank. Every blank field gets its own
                // error mark before the method returns, rather than the loop stopping at the first
                // one.
                for (EditText field : new EditText[]{edt_co_name, edt_fullname, edt_district, edt_city, edt_mobile_no}) {
                    if (field.getText().toString().trim().length() == 0) {
                        field.setError("Field cannot be blank.");
                        blank = true;
                    }
                }
                if (blank) {
                    return;
                }

                // Calling method to upload selected image on server.
                if(isConnected(MainActivity2.this)){
                    // A new task is made on each click because an AsyncTask instance can be
                    // executed only once.
                    new CreateUser().execute();
                }
                else{
                    buildDialog(MainActivity2.this).show();
                }
            }
        });
    }

    // Receive inform from selected image from gallery and set into imageview.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not RESULT_OK when the user backs out of the chooser, and data or its Uri
        // can be null; in each such case the earlier image is kept.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {

            Uri uri = data.getData();

            try {

                // The image is decoded at full size; if this throws, FixBitmap and the preview
                // keep their earlier values and the user is told.
                FixBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                // Setting up bitmap selected image into ImageView.
                ShowSelectedImage.setImageBitmap(FixBitmap);


            } catch (IOException e) {

                e.printStackTrace();
                Toast.makeText(this, "Could not read the chosen image.", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Returns true only when the active network is connected or connecting and, in addition, the
     * Wi-Fi or mobile network reports connected or connecting. Any other transport gives false
     * even when it is up.
     */
    public boolean isConnected(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo!=null && networkInfo.isConnectedOrConnecting()){
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if((mobile!=null && mobile.isConnectedOrConnecting()) || (wifi!=null && wifi.isConnectedOrConnecting()))
                return true;
            else
                return false;
        }
        else
            return false;
    }

    /**
     * Returns the builder without showing it, so the caller decides when to show the dialog; its
     * single Ok button only dismisses it.
     */
    public AlertDialog.Builder buildDialog(Context c) {

        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("No Internet connection.");
        builder.setMessage("You have no internet connection");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return builder;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the upload off the UI thread. onPreExecute shows the progress dialog, doInBackground
     * builds and posts the request, and onPostExecute dismisses the dialog and shows the returned
     * message. Its String arguments are not used.
     */
    class CreateUser extends AsyncTask<String, String, String> {

        boolean failure = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity2.this);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            // Being cancelable, the dialog can be dismissed with back, but the upload keeps
            // running after that.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            str_co_name = edt_co_name.getText().toString().trim();
            str_fullname = edt_fullname.getText().toString().trim();
            str_district = edt_district.getText().toString().trim();
            str_city = edt_city.getText().toString().trim();
            str_mobile_no = edt_mobile_no.getText().toString().trim();

            if (FixBitmap != null){
                // Drop bytes left over from an earlier upload attempt.
                byteArrayOutputStream.reset();
                // Quality 100 gives the largest JPEG, and Base64 then grows it by a third. For
                // example, a 300,000-byte JPEG becomes 400,000 characters, plus the line break
                // that Base64.DEFAULT adds every 76 characters.
                FixBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                byteArray = byteArrayOutputStream.toByteArray();
                ConvertImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
            }
            else{
                // Without a chosen image, the photo parameter carries the fixed text "00.png"
                // instead of Base64 data.
                ConvertImage = "00.png" ;
            }


            // Checking for success message.
            try {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("photo", ConvertImage));
                params.add(new BasicNameValuePair("co_name", str_co_name));
                params.add(new BasicNameValuePair("fullname", str_fullname));
                params.add(new BasicNameValuePair("district", str_district));
                params.add(new BasicNameValuePair("city", str_city));
                params.add(new BasicNameValuePair("business", str_business));
                params.add(new BasicNameValuePair("commodity", str_commodity));
                params.add(new BasicNameValuePair("mobile_no", str_mobile_no));
                params.add(new BasicNameValuePair("status", str_status));
                params.add(new BasicNameValuePair("create_from", str_create_from));

                Log.d("request!", "starting");
                // uploading the details by making HTTP request

                JSONObject json = jsonParser.makeHttpRequest(
                        ServerUploadPath, "POST", params);

                // check your log for json response
                Log.d("Login attempt", json.toString());

                // json success tag
                int success = json.getInt(TAG_SUCCESS);
                if (success == 1) {
                    Log.d("User Created!", json.toString());
                    // finish() followed by starting this same class replaces the screen with a
                    // fresh, empty form after a successful upload. The dialog is dismissed first,
                    // so the finished screen does not leak its window.
                    Intent i = new Intent(MainActivity2.this, MainActivity2.class);
                    pDialog.dismiss();
                    finish();
                    startActivity(i);
                    return json.getString(TAG_MESSAGE);
                } else {
                    Log.d("Login Failure!", json.getString(TAG_MESSAGE));
                    return json.getString(TAG_MESSAGE);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reached only after a JSONException, as when the reply is empty or lacks a field; the
            // user is told unless the form has already been replaced.
            return isFinishing() ? null : "Registration failed.";

        }
        /**
         * Once the background process is done we need to  Dismiss the progress dialog asap
         * **/
        @Override
        protected void onPostExecute(String message) {
            // Runs on the UI thread after doInBackground, for a success, a server failure and a
            // JSONException alike.
            pDialog.dismiss();
            // A null result means nothing should be shown; any other string is displayed for a
            // long toast duration.
            if (message != null){
                Toast.makeText(MainActivity2.this, message, Toast.LENGTH_LONG).show();
            }

        }
    }
}
