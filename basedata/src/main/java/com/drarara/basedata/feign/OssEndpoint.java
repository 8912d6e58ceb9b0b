/*
 * Declares an OpenFeign client that uploads files to the blade-resource service as
 * multipart/form-data and gets back BladeFile metadata wrapped in R. Single files go to the
 * put-file endpoints and zip archives go to the put-zip endpoints, and each has a private variant.
 * The methods that take auth send it as a query parameter next to the file part. The two
 * putFilePrivate overloads differ only by the auth argument, and they hit different paths. The
 * nested MultipartSupportConfig supplies the encoder that lets the MultipartFile arguments be
 * sent.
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
 * 文件操作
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
	 * @return file
	 */
	@PostMapping(value = "/oss/endpoint/put-file", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
	R<BladeFile> putFile(@RequestPart(value = "file") MultipartFile file);

	/**
	 * 上传文件
	 *
	 * @param file 文件
	 * @return file
	 */
	@PostMapping(value = "/oss/endpoint/put-file-private", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
	R<BladeFile> putFilePrivate(@RequestPart(value = "file") MultipartFile file);

	/**
	 * 上传Zip包文件
	 *
	 * @param file 文件
	 * @param auth 鉴权码
	 */
	@PostMapping(value = "/oss/endpoint/put-zip", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
	R<List<BladeFile>> putZip(@RequestPart(value = "file") MultipartFile file,@RequestParam("auth") String auth);

	/**
	 * 上传Zip包文件
	 *
	 * @param file 文件
	 * @param auth 鉴权码
	 */
	@PostMapping(value = "/oss/endpoint/put-zip-private", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
	R<List<BladeFile>> putZipPrivate(@RequestPart(value = "file") MultipartFile file, @RequestParam("auth") String auth);

	/**
	 * 上传文件
	 *
	 * @param file 文件
	 * @param auth 鉴权码
	 * @return file
	 */
	@PostMapping(value = "/oss/endpoint/put-file-private-auth", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
	R<BladeFile> putFilePrivate(@RequestPart(value = "file") MultipartFile file, @RequestParam("auth") String auth);



	// Named in the @FeignClient configuration attribute and not annotated @Configuration, so its
	// encoder bean lives only in this client's Feign context and does not replace the encoder
	// other clients use.
	class MultipartSupportConfig {
		@Bean
		public Encoder feignFormEncoder() {
			// SpringFormEncoder writes MultipartFile arguments as form parts; the default encoder
			// could not send them.
			return new SpringFormEncoder();
		}
	}

}
