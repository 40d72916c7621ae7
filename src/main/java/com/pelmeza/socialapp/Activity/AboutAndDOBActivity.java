/*
 * Collects a free-text description and a birth date, requires the person to be at least 13, then
 * posts both to the ABOUT endpoint together with the session's a_code and user id. The date picker
 * listener fills str_date and the three selected* fields, and the Done handler later reads them,
 * so a date must be picked before Done can get past validation. On a successful reply the returned
 * user is saved to the session. The app then opens the intro screen on first run, or the main
 * screen otherwise.
 */
package com.pelmeza.socialapp.Activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelmeza.socialapp.Model.FinalRegistrationAndLoginResponse;
import com.pelmeza.socialapp.R;
import com.pelmeza.socialapp.Retrofit.API;
import com.pelmeza.socialapp.Retrofit.RestClass;
import com.pelmeza.socialapp.Util.MyDialog;
import com.pelmeza.socialapp.Util.SessionManager;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutAndDOBActivity extends AppCompatActivity {

    EditText et_about;
    SessionManager sessionManager;
    Button btn_done;
    MyDialog myDialog;
    API apiservice;
    /**
     * One JSONObject is reused for every Done press; put replaces the same four keys each time, so
     * a retry sends the current text and date.
     */
    JSONObject jsonObject=new JSONObject();
    /**
     * str_date stays null until a date is picked, and TextUtils.isEmpty treats null as empty, so
     * Done shows the DOB toast until then.
     */
    String str_about,str_date;
    RelativeLayout layout_date;
    TextView tv_date;
    private DatePickerDialog picker;
    /**
     * selectedmonth holds the month as 1 to 12, the same number shown in the text, while Calendar
     * months run 0 to 11; this is why the age check passes selectedmonth - 1.
     */
    int selectedday, selectedmonth,selectedyear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_and_dob);
        sessionManager=new SessionManager(AboutAndDOBActivity.this);
        myDialog = new MyDialog(AboutAndDOBActivity.this);
        apiservice = RestClass.getClient().create(API.class);

        et_about = (EditText) findViewById(R.id.edt_about);
        layout_date=(RelativeLayout) findViewById(R.id.rl_date);
        tv_date=(TextView) findViewById(R.id.txt_date);
        btn_done=(Button) findViewById(R.id.button_done);

        layout_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, and its maximum is set to the current moment,
                // so no future birth date can be chosen.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                picker=new DatePickerDialog(AboutAndDOBActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int selectedyear, int monthOfYear, int selectedday) {
                        // The string is built without zero padding. For example, picking the fifth
                        // day of March in 2010 gives monthOfYear 2 and the text "2010-3-5", and
                        // that same string is sent as BirthofDate.
                        tv_date.setText(selectedyear + "-" + (monthOfYear + 1) + "-" + selectedday);
                        str_date=selectedyear + "-" + (monthOfYear + 1) + "-" + selectedday;
                        // The listener's parameters shadow the fields with the same names, so the
                        // fields must be reached through the outer-class qualifier.
                        AboutAndDOBActivity.this.selectedday=selectedday;
                        AboutAndDOBActivity.this.selectedmonth=(monthOfYear + 1);
                        AboutAndDOBActivity.this.selectedyear=selectedyear;
                    }
                },year,month,day);
                picker.getDatePicker().setMaxDate(cldr.getTimeInMillis());
                picker.show();
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_about=et_about.getText().toString();
                // The checks run in a fixed order (description, then date, then age), and only the
                // first one that fails shows a toast.
                if (TextUtils.isEmpty(str_about)){
                    Toast.makeText(AboutAndDOBActivity.this,"Please tell me about you!!!",Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(str_date)) {
                    Toast.makeText(AboutAndDOBActivity.this, "Please Select DOB!!!", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(getAge(selectedyear,selectedmonth - 1,selectedday))<13) {
                    Toast.makeText(AboutAndDOBActivity.this, "Age must be 13 year!!!", Toast.LENGTH_SHORT).show();
                }else {
                    // The progress dialog is shown before the request and is dismissed in both
                    // onResponse and onFailure, so every outcome closes it.
                    myDialog.show();
                    try {
                        jsonObject.put("a_code",sessionManager.getaCode());
                        jsonObject.put("user_id",sessionManager.getUserId());
                        jsonObject.put("about_info",str_about);
                        jsonObject.put("BirthofDate",str_date);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    apiservice.ABOUT("YOUR_API_KEY",jsonObject.toString()).enqueue(new Callback<FinalRegistrationAndLoginResponse>() {
                            @Override
                            public void onResponse(Call<FinalRegistrationAndLoginResponse> call, Response<FinalRegistrationAndLoginResponse> response) {
                                myDialog.dismiss();
                                if (response.isSuccessful()){
                                    // A false status means the server refused the update, and its
                                    // own message is shown instead of the generic retry text.
                                    if (response.body().getStatus()){
                                        sessionManager.saveUserDetail(response.body(),true);
                                        // The first-time flag is cleared before the intro starts,
                                        // so any later completion of this form goes straight to
                                        // MainActivity.
                                        if (sessionManager.isFirstTimeIntro()) {
                                            sessionManager.setFirstTimeIntro(false);
                                            startActivity(new Intent(AboutAndDOBActivity.this, IntroActivity.class));
                                        }else {
                                            startActivity(new Intent(AboutAndDOBActivity.this, MainActivity.class));
                                        }
                                        // finishAffinity closes this activity and the ones below
                                        // it in the task, so Back from the intro or main screen
                                        // does not return to this form.
                                        finishAffinity();
                                    }else {
                                        Toast.makeText(AboutAndDOBActivity.this,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Toast.makeText(AboutAndDOBActivity.this,"Please Try Again!!!",Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<FinalRegistrationAndLoginResponse> call, Throwable t) {
                                myDialog.dismiss();
                                Toast.makeText(AboutAndDOBActivity.this,"Please Try Again!!!",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
            }
        });

    }
    /**
     * Returns the age in whole years as a decimal string. The year difference is reduced by one if
     * this year's birthday (compared by month, then day of month) has not come yet. Example: a
     * 20-year difference, today on 30 May and birth on 27 October, gives "19".
     */
    private String getAge(int year, int month, int day){
        // Both calendars start at the current moment. Only dob's year, month and day are then
        // overwritten, so the two share the same time of day.
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        // Only year, month and day change; the time of day does not affect the comparison.
        dob.set(year, month, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))){
            age--;
        }

        return String.valueOf(age);
    }
}
