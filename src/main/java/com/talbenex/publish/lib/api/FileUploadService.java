/*
 * Declares the multipart upload of picture files, whose response maps a key to the list of stored
 * URLs.
 */
package com.talbenex.publish.lib.api;

import okhttp3.RequestBody;

import java.util.List;
import java.util.Map;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import rx.Observable;

/**
 * Desc 照片上传接口
 */
public interface FileUploadService {

    @Multipart
    @POST("/file/upload_pics")
    Observable<Map<String, List<String>>> uploadPics(@PartMap Map<String, RequestBody> body);
}
