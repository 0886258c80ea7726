// Stand-in for com.lidroid.xutils.http.client.entity.FileUploadEntity (xUtils 2, not served): a request body
// that is the file's bytes, sent with the given content type (as xUtils does).
package com.lidroid.xutils.http.client.entity;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;

import java.io.File;

public class FileUploadEntity extends FileEntity {

    public FileUploadEntity(File file, String contentType) {
        super(file, ContentType.parse(contentType));
    }
}
