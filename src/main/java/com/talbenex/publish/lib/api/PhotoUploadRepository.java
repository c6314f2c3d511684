/*
 * Uploads local image files in one multipart request and emits the URLs returned under url_list.
 */
package com.talbenex.publish.lib.api;

import com.talbenex.api.ServiceFactory;
import com.talbenex.sdk.core.rx.RxRequest;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Desc 照片上传器
 */
public class PhotoUploadRepository {

    public Observable<List<String>> uploadPictures(List<String> pictureFiles){
        LinkedHashMap<String, RequestBody> fileData = new LinkedHashMap<>(pictureFiles.size());
        for(String path : pictureFiles){
            File file = new File(path);
            // Each file is declared as image/png whatever its real format.
            RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
            // Retrofit writes a PartMap key into the quoted name of the part header, so the
            // embedded quotes yield part name pics plus a filename; equal file names share one
            // key, keeping only the last file.
            String key ="pics\"; filename=\"" + file.getName();
            fileData.put(key, body);
        }

        return RxRequest.wrap(ServiceFactory.create(FileUploadService.class).uploadPics(fileData))
                .flatMap(new Func1<Map<String, List<String>>, Observable<List<String>>>() {
                    @Override
                    public Observable<List<String>> call(Map<String, List<String>> listMap) {
                        return Observable.just(listMap.get("url_list"));
                    }
                });
    }


}
