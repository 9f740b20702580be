/*
 * A shared Gson instance reads an upload reply from a UTF-8 stream and fills only fields marked
 * with @Expose. Any failure is printed and turned into null.
 */
package com.application.zomato.app;

import com.application.zomato.upload.PhotoUploadResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads the JSON replies of the upload calls into their models; null when the reply cannot be
 * read.
 */
public class ResponseParser {

    private static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public static PhotoUploadResponse parsePhotoUploadResponse(InputStream stream) {
        try {
            // The stream is not closed here; that stays with the caller.
            return gson.fromJson(new InputStreamReader(stream, "UTF-8"), PhotoUploadResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
