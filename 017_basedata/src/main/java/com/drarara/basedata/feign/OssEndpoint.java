/*
 * Uploads files to the blade-resource service's OSS endpoints through Feign, sending each
 * MultipartFile as the "file" part of a multipart/form-data request. MultipartSupportConfig is
 * registered as this client's configuration, so its SpringFormEncoder encodes requests for every
 * method here. The single-file methods return one BladeFile. The zip methods also send an "auth"
 * query parameter and return a list of BladeFile.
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
 * 定义FeignClient接口
 */
@FeignClient(contextId = "ossEndpoint",value = "blade-resource", configuration = OssEndpoint.MultipartSupportConfig.class)
public interface OssEndpoint {

	/**
	 * 上传文件
	 *	文件参数使用@RequestPart("file")声明,类型为MultipartFile,同时PostMapping注解声明consumes = MediaType.MULTIPART_FORM_DATA_VALUE
	 */
	@PostMapping(value = "/oss/endpoint/put-file", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
	R<BladeFile> putFile(@RequestPart(value = "file") MultipartFile file);

	/**
	 * Sent exactly like putFile, but to the private upload path.
	 */
	@PostMapping(value = "/oss/endpoint/put-file-private", consumes = MediaType.MULTIPART_FORM_DATA_VALUE )
	R<BladeFile> putFilePrivate(@RequestPart(value = "file") MultipartFile file);

	/**
	 * The archive travels as the "file" part and "auth" as a query parameter. The result is a list
	 * of BladeFile records rather than one.
	 */
	@PostMapping(value = "/oss/endpoint/put-zip", consumes = {MediaType.MULTIPART_FORM_DATA_VALUE})
	R<List<BladeFile>> putZip(@RequestPart(value = "file") MultipartFile file, @RequestParam("auth") String auth);

	@PostMapping(value = "/oss/endpoint/put-zip-private",consumes = {MediaType.MULTIPART_FORM_DATA_VALUE})
	R<List<BladeFile>> putZipPrivate(@RequestPart(value = "file") MultipartFile file,@RequestParam("auth") String auth);

	/*
	*
	* 定义MultipartSupportConfig文件数据传输配置
	* 默认情况下的Encoder不支持multipart/form-data编码格式,需要自定义configuration
	 *  需要在 @FeignClient(value = "blade-resource", configuration = OssEndpoint.MultipartSupportConfig.class) 中申明使用
	* */
	class MultipartSupportConfig {

		/**
		 * 定义一个支持表单编码的Encoder
		 * 当前声明的此Encoder同样生效于此Service的其他接口
		 */
		@Bean
		public Encoder feignFormEncoder() {
			// Because this is a bean in the client's own configuration, it applies only within the
			// "ossEndpoint" context.
			return new SpringFormEncoder();
		}


	}

}
