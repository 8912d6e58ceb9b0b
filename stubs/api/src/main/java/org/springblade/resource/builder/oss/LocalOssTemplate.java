/*
 * Stand-in: an OssTemplate keeping the files in a folder on this machine (<path>/<bucket>/<name>), linked at
 * <endpoint>/<bucket>/<name> (the stand-in server serves the folder). Used by OssBuilder when no served
 * OssTemplate is configured.
 */
package org.springblade.resource.builder.oss;

import lombok.SneakyThrows;
import org.springblade.core.oss.OssTemplate;
import org.springblade.core.oss.model.BladeFile;
import org.springblade.core.oss.model.OssFile;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.FileUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.web.multipart.MultipartFile;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import java.util.List;

public class LocalOssTemplate implements OssTemplate {

	private final String path;
	private final String endpoint;
	private final String bucket;

	public LocalOssTemplate(String path, String endpoint, String bucket) {
		this.path = path;
		this.endpoint = endpoint;
		this.bucket = bucket;
	}

	private String bucket(String bucketName) {
		return StringUtil.isBlank(bucketName) ? bucket : bucketName;
	}

	private Path file(String bucketName, String fileName) {
		return Paths.get(path, bucket(bucketName), fileName);
	}

	@Override
	public void makeBucket(String bucketName) {
		Paths.get(path, bucket(bucketName)).toFile().mkdirs();
	}

	@Override
	@SneakyThrows
	public void removeBucket(String bucketName) {
		// Deletes the bucket folder together with every file still in it, whereas an S3-style
		// object store refuses to delete a bucket that still holds objects.
		FileUtil.deleteQuietly(Paths.get(path, bucket(bucketName)).toFile());
	}

	@Override
	public boolean bucketExists(String bucketName) {
		return Paths.get(path, bucket(bucketName)).toFile().isDirectory();
	}

	@Override
	public void copyFile(String bucketName, String fileName, String destBucketName) {
		copyFile(bucketName, fileName, destBucketName, fileName);
	}

	@Override
	@SneakyThrows
	public void copyFile(String bucketName, String fileName, String destBucketName, String destFileName) {
		Path dest = file(destBucketName, destFileName);
		dest.getParent().toFile().mkdirs();
		Files.copy(file(bucketName, fileName), dest, StandardCopyOption.REPLACE_EXISTING);
	}

	@Override
	public OssFile statFile(String fileName) {
		return statFile(null, fileName);
	}

	@Override
	@SneakyThrows
	public OssFile statFile(String bucketName, String fileName) {
		File f = file(bucketName, fileName).toFile();
		// A name with no file behind it gives null here, whereas an S3-style store answers a stat
		// of a missing object with an error.
		if (!f.isFile()) {
			return null;
		}
		OssFile ossFile = new OssFile();
		ossFile.setName(fileName);
		ossFile.setLink(fileLink(bucketName, fileName));
		ossFile.setLength(f.length());
		ossFile.setPutTime(new Date(f.lastModified()));
		ossFile.setContentType(Files.probeContentType(f.toPath()));
		return ossFile;
	}

	@Override
	public String filePath(String fileName) {
		return filePath(null, fileName);
	}

	@Override
	public String filePath(String bucketName, String fileName) {
		return bucket(bucketName) + "/" + fileName;
	}

	@Override
	public String fileLink(String fileName) {
		return fileLink(null, fileName);
	}

	@Override
	public String fileLink(String bucketName, String fileName) {
		return endpoint + "/" + filePath(bucketName, fileName);
	}

	@Override
	public BladeFile putFile(MultipartFile file) {
		return putFile(null, file.getOriginalFilename(), file);
	}

	@Override
	public BladeFile putFile(String fileName, MultipartFile file) {
		return putFile(null, fileName, file);
	}

	@Override
	@SneakyThrows
	public BladeFile putFile(String bucketName, String fileName, MultipartFile file) {
		return putFile(bucketName, fileName, file.getInputStream());
	}

	@Override
	public BladeFile putFile(String fileName, InputStream stream) {
		return putFile(null, fileName, stream);
	}

	@Override
	@SneakyThrows
	public BladeFile putFile(String bucketName, String fileName, InputStream stream) {
		// stored as upload/<yyyyMMdd>/<uuid>.<ext>, like the toolkit's default rule
		String name = "upload/" + DateUtil.today() + "/" + StringUtil.randomUUID() + "." + FileUtil.getFileExtension(fileName);
		Path dest = file(bucketName, name);
		dest.getParent().toFile().mkdirs();
		try (InputStream in = stream) {
			Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
		}
		BladeFile bladeFile = new BladeFile();
		bladeFile.setOriginalName(fileName);
		bladeFile.setDomain(endpoint + "/" + bucket(bucketName));
		bladeFile.setName(name);
		bladeFile.setLink(fileLink(bucketName, name));
		return bladeFile;
	}

	@Override
	public void removeFile(String fileName) {
		removeFile(null, fileName);
	}

	@Override
	public void removeFile(String bucketName, String fileName) {
		file(bucketName, fileName).toFile().delete();
	}

	@Override
	public void removeFiles(List<String> fileNames) {
		removeFiles(null, fileNames);
	}

	@Override
	public void removeFiles(String bucketName, List<String> fileNames) {
		fileNames.forEach(name -> removeFile(bucketName, name));
	}
}
