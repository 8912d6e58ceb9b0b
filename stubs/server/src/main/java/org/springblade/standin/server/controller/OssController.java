/*
 * Stand-in server: the resource service's storage-config Feign paths (IOssClient, table blade_oss) and its
 * upload endpoints (/oss/endpoint/..., called by the base-data service's OssEndpoint client). Uploads are
 * kept by the same OssBuilder the services use (a folder on this machine, served at /oss/**).
 */
package org.springblade.standin.server.controller;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;
import org.springblade.core.oss.model.BladeFile;
import org.springblade.core.tool.api.R;
import org.springblade.resource.builder.oss.OssBuilder;
import org.springblade.resource.entity.Oss;
import org.springblade.resource.feign.IOssClient;
import org.springblade.standin.server.mapper.OssMapper;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RestController
@RequiredArgsConstructor
public class OssController implements IOssClient {

	private final OssMapper ossMapper;
	private final OssBuilder ossBuilder;

	@Override
	public R<Oss> getByCode(String ossCode) {
		return R.data(ossMapper.selectOne(Wrappers.<Oss>lambdaQuery().eq(Oss::getOssCode, ossCode).last("limit 1")));
	}

	@Override
	public R<Boolean> updateById(Oss oss) {
		return R.data(ossMapper.updateById(oss) > 0);
	}

	@PostMapping({"/oss/endpoint/put-file", "/oss/endpoint/put-file-private", "/oss/endpoint/put-file-private-auth"})
	public R<BladeFile> putFile(@RequestParam("file") MultipartFile file, @RequestParam(value = "auth", required = false) String auth) {
		return R.data(ossBuilder.template().putFile(file.getOriginalFilename(), file));
	}

	/** stores each file of the zip; the original name of each is its name inside the zip */
	@SneakyThrows
	@PostMapping({"/oss/endpoint/put-zip", "/oss/endpoint/put-zip-private"})
	public R<List<BladeFile>> putZip(@RequestParam("file") MultipartFile file, @RequestParam(value = "auth", required = false) String auth) {
		List<BladeFile> files = new ArrayList<>();
		try (ZipInputStream zip = new ZipInputStream(file.getInputStream(), java.nio.charset.Charset.forName("GBK"))) {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				if (!entry.isDirectory()) {
					String name = entry.getName().substring(entry.getName().lastIndexOf('/') + 1);
					files.add(ossBuilder.template().putFile(name, new ByteArrayInputStream(zip.readAllBytes())));
				}
			}
		}
		return R.data(files);
	}
}
