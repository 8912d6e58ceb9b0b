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

/**
 * 文件服务实现类
 *
 */
@Service
public class FileServiceImpl implements FileService {
    /**
     * A leading base64 data-URL prefix (e.g. "data:image/png;base64,") is removed before
     * decoding. Returns null if building the file throws IOException. The
     * result is always field "file" named "temp.jpg".
     */
    @Override
    public MultipartFile decodeBASE64ToMultipartFile(String imgData) {
        imgData = imgData.replaceFirst("^data:[^,]*;base64,","");
        byte[] bytes = Base64.decode(imgData);
        for (int i = 0; i < bytes.length; ++i) {
            if (bytes[i] < 0) {
                bytes[i] += 256;
            }
        }
        InputStream inputStream = new ByteArrayInputStream(bytes);
        MultipartFile file = null;
        try {
            file = new MockMultipartFile("file", "temp.jpg", ContentType.MULTIPART_FORM_DATA.toString(),inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }
}
