/*
 * Retrofit interface for a multipart POST to image_upload.php that carries a description part and
 * one file part; Retrofit generates its implementation.
 */
package com.cyrimex.ejcdentistry.Fileupload;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface FileUploadService {

    @Multipart
    @POST("forgreatteeth/image_upload.php")
    Call<ResponseBody> upload(
            @Part("description") RequestBody description,
            @Part MultipartBody.Part file
    );

}
