/*
 * Declares a Feign client for the "blade-resource" service that posts multipart uploads: a single
 * file to put-file, or a zip plus an auth string to put-zip, with each result wrapped in R. The
 * nested configuration class supplies the encoder that lets MultipartFile arguments be sent as
 * multipart/form-data parts.
 */
package com.drarara.basedata.feign;

import feign.codec.Encoder;
import feign.form.spring.SpringFormEncoder;

import java.util.List;

import org.springblade.core.oss.model.BladeFile;
import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.context.annotation.Bean;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

/**
 * oss中心feign接口类
 *
 */
@FeignClient(
	value = "blade-resource",
	contextId = "ossEndpoint",
	configuration = {OssEndpoint.MultipartSupportConfig.class}
)
public interface OssEndpoint {

	/**
	 * 上传文件
	 *
	 * @param file 文件
	 * @return BladeFile
	 */
	@PostMapping(value = "/oss/endpoint/put-file", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
	R<BladeFile> putFile(@RequestPart(value = "file") MultipartFile file);

	/**
	 * 批量上传zip
	 *
	 * @param file 文件
	 * @param auth 权限
	 * @return list
	 */
	@PostMapping(value = "/oss/endpoint/put-zip", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
	R<List<BladeFile>> putZip(@RequestPart(value = "file") MultipartFile file, @RequestParam(value = "auth") String auth);

	// Used only through the configuration attribute of the client annotation, so its bean applies
	// to this client's own Feign context.
	class MultipartSupportConfig {
		@Bean
		public Encoder feignFormEncoder() {
			// SpringFormEncoder writes MultipartFile parameters as form parts, which both
			// endpoints need because they consume multipart/form-data.
			return new SpringFormEncoder();
		}
	}
}
