/*
 * Wraps an input stream as a MultipartFile so stream data can go to code that expects an upload.
 */
package com.drarara.basedata.util;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.entity.ContentType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.multipart.MultipartFile;

public class MultipartFileUtils {

    /**
     * 将输入流包装为MultipartFile，读取失败时返回null
     */
    public static MultipartFile coverMultipartFile(InputStream inputStream, String fileName) {
        MockMultipartFile file = null;
        try {
            // The form field name is "file" and the content type is multipart/form-data; an
            // IOException is printed and null is returned.
            file =new MockMultipartFile("file", fileName, ContentType.MULTIPART_FORM_DATA.toString(), inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
