/*
 * Holds one public static base URL string that other classes can read or reassign.
 */
package com.cyrimex.ejcdentistry.Utility;

public class Util {
   public static String BaseUrl2= "https://api.clinicapp.example/app/post.php";
}
