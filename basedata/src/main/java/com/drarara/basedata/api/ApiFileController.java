/*
 * Uploads images to object storage in one of two forms. The image arrives either as a base64
 * string decoded by the file service, or as an uploaded file first scaled to half size. Both paths
 * produce a MultipartFile and pass it to the OSS endpoint. On success the stored BladeFile is
 * returned; on failure the endpoint's message is returned.
 */
package com.drarara.basedata.api;

import cn.hutool.core.img.ImgUtil;

import com.drarara.basedata.feign.OssEndpoint;
import com.drarara.basedata.service.FileService;

import io.swagger.annotations.Api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import lombok.AllArgsConstructor;
import org.springblade.core.oss.model.BladeFile;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件上传接口
 */
@AllArgsConstructor
@RestController
@RequestMapping("/v1/api/basedata/file")
@PreAuth("permissionAll()")
@Api(value = "文件上传接口", tags = "app 文件上传接口")
public class ApiFileController {
    private final OssEndpoint ossEndpoint;
    private final FileService fileService;

    /**
     * 上传base64编码的图片
     */
    @PostMapping("/upload/base64")
    public R uploadBase64(@RequestParam("imgData") String imgData){
        MultipartFile multipartFile = fileService.decodeBASE64ToMultipartFile(imgData);
        R<BladeFile> putFileRes = ossEndpoint.putFile(multipartFile);
        // The storage call's outcome is copied through: its data on success, its message on
        // failure.
        if (putFileRes.isSuccess()) {
            return R.data(putFileRes.getData());
        } else {
            return R.fail(putFileRes.getMsg());
        }
    }

    /**
     * 将图片按比例压缩后上传
     */
    @PostMapping("/upload/scale")
    public R uploadBase64(@RequestParam MultipartFile file){
        ByteArrayOutputStream bOutput = null;
        try {
            // 1024 is only the initial buffer capacity; the stream grows as the scaled image is
            // written.
            bOutput = new ByteArrayOutputStream(1024);
            String fileName = file.getOriginalFilename();

            try (InputStream inputStream = file.getInputStream()) {
                // A ratio of 0.5 halves both dimensions, so an 800 by 600 image becomes 400 by
                // 300. The try-with-resources closes the upload stream before the bytes are
                // reused.
                ImgUtil.scale(inputStream,bOutput,0.5f);
            }

            // The original file name is kept even though the content is now the scaled image.
            MultipartFile multipartFile = fileService.convertByteArrayToMultipartFile(fileName,bOutput.toByteArray());

            bOutput.close();

            R<BladeFile> putFileRes = ossEndpoint.putFile(multipartFile);
            if (putFileRes.isSuccess()) {
                return R.data(putFileRes.getData());
            } else {
                return R.fail(putFileRes.getMsg());
            }
        } catch (IOException e) {
            e.printStackTrace();
            return R.fail("图片压缩失败");
        }
    }
}
