/*
 * Wraps one private SharedPreferences file holding per-user values such as an ID, names, contact
 * details, a token, login and cart flags, and saved form strings. Each setter writes one key
 * through a single editor created in the constructor and commits it at once. Each getter reads its
 * key, stores the result in a matching private field and returns it, giving an empty string or
 * false when the key is absent. LogOut wipes every key in the file.
 */
package com.cyrimex.ejcdentistry.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ShareP {
    private Context context;
    private Activity activity;
    /**
     * One editor is kept for the object's whole life; because every setter commits immediately,
     * edits never pile up between calls.
     */
    SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    /**
     * Used as the preferences file name, so every ShareP instance reads and writes the same file,
     * whether it was built from an Activity or a Context.
     */
    private String packeageName = "com.cyrimex.statusbank";


    /**
     * Both constructors open the same file in MODE_PRIVATE; they differ only in whether the
     * activity or the context field is kept.
     */
    public ShareP(Activity activity) {
        this.activity = activity;
        sharedPreferences = this.activity.getSharedPreferences(packeageName, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public ShareP(Context context) {
        this.context = context;
        sharedPreferences = this.context.getSharedPreferences(packeageName, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void Set_UserID(String user_id) {
        editor.putString("USERID", user_id);
        // commit() writes synchronously and blocks the calling thread until the value is saved,
        // unlike apply().
        editor.commit();
    }


    private String USER_ID;

    public String GetUserID() {
        // Returns "" when no user ID has been stored, including right after LogOut.
        USER_ID = sharedPreferences.getString("USERID", "");
        return USER_ID;
    }

    public void SetIsloogedIn(boolean IsLoggedIn) {

        editor.putBoolean("isloggedin", IsLoggedIn);
        editor.commit();
    }

    private boolean isLoggedin;

    public boolean getLoggdInstaus() {
        // Defaults to false, so a fresh install or a cleared file reads as logged out.
        isLoggedin = sharedPreferences.getBoolean("isloggedin", false);
        return isLoggedin;
    }

    public void setCart_check(boolean value) {
        editor.putBoolean("cart_check", value);
        editor.commit();
    }

    private boolean cart_check;

    public boolean isCart_check() {
        cart_check = sharedPreferences.getBoolean("cart_check", false);
        return cart_check;
    }

    public void LogOut() {
        // clear() removes every key in this file, not only the login ones. The names, token,
        // remember-me value and saved forms are all lost too.
        editor.clear();
        editor.commit();
    }



    private String fname;

    /**
     * Uses the lower-case key fname, which is separate from the FIRSTNAME key behind getFirstName,
     * so the two pairs store separate values.
     */
    public String GetFname() {
        fname = sharedPreferences.getString("fname", "");
        return fname;
    }

    public void Setfname(String fname) {
        editor.putString("fname", fname);
        editor.commit();
    }

    private String RememberMe;

    public String getRememberMe() {
        RememberMe = sharedPreferences.getString("RememberMe", "");
        return RememberMe;
    }

    public void setRememberMe(String user_name) {
        editor.putString("RememberMe", user_name);
        editor.commit();
    }

    private String UserName;


    public void SetUsername(String user_name) {
        editor.putString("USERNAME", user_name);
        editor.commit();
    }

    public String GetUsername() {
        UserName = sharedPreferences.getString("USERNAME", "");
        return UserName;
    }
    private String userPic;

    public String getUserPic() {
        userPic = sharedPreferences.getString("USERPIC", "");
        return userPic;
    }

    public void setUserPic(String userPic) {
        editor.putString("USERPIC", userPic);
        editor.commit();
    }

    private String firstName;
    public String getFirstName(){
        firstName = sharedPreferences.getString("FIRSTNAME","");
        return firstName;
    }

    public void setFirstName(String firstName){
        editor.putString("FIRSTNAME",firstName);
        editor.commit();
    }
    private String lastName;
    /**
     * Reads the LASTNAME key; setTotalcoverage writes that same key, so these two methods
     * round-trip one value.
     */
    public String getTotalcoverage(){
        lastName = sharedPreferences.getString("LASTNAME","");
        return lastName;
    }
    public void setTotalcoverage(String totalCoverage){
        editor.putString("LASTNAME",totalCoverage);
        editor.commit();
    }
    private String phoneNumber;

    public String getPhoneNumber() {
        phoneNumber = sharedPreferences.getString("PNUMBER", "");
        return phoneNumber;
    }
    public void setPhoneNumber(String phoneNumber) {
        editor.putString("PNUMBER", phoneNumber);
        editor.commit();
    }

    private String email;

    public String getEmail() {
        email = sharedPreferences.getString("EMAIL", "");
        return email;
    }

    public void setEmail(String email) {
        editor.putString("EMAIL", email);
        editor.commit();
    }

    private String usertoken;
    public String GetUsertoken(){
        // Returns "" when no token has been saved.
        usertoken=sharedPreferences.getString("TOKEN","");
        return usertoken;
    }

    public void SetUsertoken(String token){
        editor.putString("TOKEN",token);
        editor.commit();
    }

    private String dentalhistory;
    public String GetdentalHistory(){
        // Each of the three form getters returns the string last passed to its matching setter, or
        // "" if none was passed.
        dentalhistory=sharedPreferences.getString("DENTALFORM","");
        return dentalhistory;
    }

    public void SetdentalHistory(String form){
        editor.putString("DENTALFORM",form);
        editor.commit();
    }

    private String screeningform;
    public String GetScreeningForm(){
        screeningform=sharedPreferences.getString("SCREENINGFORM","");
        return screeningform;
    }

    public void SetScreeningForm(String form){
        editor.putString("SCREENINGFORM",form);
        editor.commit();
    }

    private String ackform;
    public String GetackForm(){
        ackform=sharedPreferences.getString("ACKFORM","");
        return ackform;
    }

    public void SetackForm(String form){
        editor.putString("ACKFORM",form);
        editor.commit();
    }

}
