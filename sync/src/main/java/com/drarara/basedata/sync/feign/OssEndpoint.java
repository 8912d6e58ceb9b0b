/*
 * Feign client for the blade-resource service's OSS endpoints. It uploads a single file or a zip
 * archive as multipart form data and receives BladeFile results wrapped in R.
 */
package com.drarara.basedata.sync.feign;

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
 * OSS 对象存储接口
 */
@FeignClient(
	contextId = "ossEndpoint",
	value = "blade-resource",
	configuration = {OssEndpoint.MultipartSupportConfig.class}
)
public interface OssEndpoint {

	/**
	 * 上传文件
	 *
	 * @param file 文件
	 * @return 附件对象
	 */
	@PostMapping(value = "/oss/endpoint/put-file", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
	R<BladeFile> putFile(@RequestPart("file") MultipartFile file);

	/**
	 * 上传zip
	 *
	 * @param file 文件
	 * @param type auth 参数
	 * @return 附件对象
	 */
	@PostMapping(value = "/oss/endpoint/put-zip", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
	R<List<BladeFile>> putZip(@RequestPart("file") MultipartFile file, @RequestParam("auth") String type);

	// Named in the client's configuration attribute, so its SpringFormEncoder lets Feign encode
	// the MultipartFile parameters as multipart parts for this client.
	class MultipartSupportConfig {
		@Bean
		public Encoder feignFormEncoder() {
			return new SpringFormEncoder();
		}
	}
}
