/*
 * Wraps in-memory image or byte data as Spring MultipartFile objects under the form field name
 * "file". Both methods build a MockMultipartFile and return null if that construction throws
 * IOException.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.codec.Base64;

import com.drarara.basedata.service.FileService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.entity.ContentType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class FileServiceImpl implements FileService {

    /**
     * base64图片转multipartfile
     *
     * @param imgData
     * @return
     */
    @Override
    public MultipartFile decodeBASE64ToMultipartFile(String imgData) {
        // 解决base64字符串 data:image/jpeg;base64开头会报错问题。
        imgData = imgData.replaceFirst("^data:[^,]*;base64,", "");

        InputStream inputStream = null;
        // Any base64 data-URL prefix is stripped before the data reaches the decoder.
        byte[] bytes = Base64.decode(imgData);

        for (int i = 0; i < bytes.length; i++) {
            //调整异常数据
            if (bytes[i] < 0) {
                bytes[i] += 256;
            }
        }

        inputStream = new ByteArrayInputStream(bytes);

        MultipartFile file = null;
        try {
            // The stored name is always temp.jpg and the content type multipart/form-data,
            // whatever the bytes hold; MockMultipartFile reads the stream during construction, so
            // closing it afterwards is fine.
            file = new MockMultipartFile("file", "temp.jpg", ContentType.MULTIPART_FORM_DATA.toString(), inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return file;
    }

    /**
     * byte[]转multipartfile
     *
     * @param fileName
     * @param bytes
     * @return
     */
    @Override
    public MultipartFile convertByteArrayToMultipartFile(String fileName, byte[] bytes) {
        // Same wrapping as above, with the caller's file name; the bytes are neither decoded nor
        // checked.
        InputStream inputStream = new ByteArrayInputStream(bytes);
        MultipartFile file = null;
        try {
            file = new MockMultipartFile("file", fileName, ContentType.MULTIPART_FORM_DATA.toString(), inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

}
