/*
 * Checks and handles uploaded files for import: it validates spreadsheet names and image content,
 * saves an upload to disk, unzips an archive, and lists files under a directory. Spreadsheet
 * checks look only at the original file name. Image checks read the header bytes of the uploaded
 * content, so a renamed file is judged by what it holds. The file-listing helpers take a
 * java.io.File or a path string, so they can walk the directory that unZipByMultipartFile extracts
 * into.
 */
package com.drarara.basedata.excel.utils;

import cn.hutool.core.io.FileTypeUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.springframework.web.multipart.MultipartFile;

/**
 * 判断文件是否合法，MultipartFile转File
 *
 */
public class MultipartFileTransformFileUtils {

	/**
	 * 将MultipartFile转换成File
	 */
	public static File getFile(MultipartFile file, String path) {
		// 开始将MultipartFile转换成File，只取原文件名的最后一段，避免跳出目标目录
		File fs = new File(path + FileUtil.getName(file.getOriginalFilename()));
		// The path is joined by plain concatenation, so it must end with a separator: "/tmp/up/"
		// plus "a.xlsx" gives "/tmp/up/a.xlsx". An existing file of that name is deleted first,
		// and a missing directory is created.
		if (!fs.exists()) {
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} else {
			fs.delete();
		}
		try {
			file.transferTo(fs);
		} catch (IllegalStateException | IOException e) {
			e.printStackTrace();
			// On a failed transfer, null is returned rather than an exception being thrown, so
			// callers must check for null.
			return null;
		}
		return fs;
	}

	/**
	 * 验证文件MultipartFile是否合法
	 *
	 * @param file 文件
	 * @return 是否合法
	 */
	public static boolean verifyMultipartFile(MultipartFile file) {
		if (file == null) {
			return false;
		}
		String filename = file.getOriginalFilename();
		if (StrUtil.hasBlank(filename)) {
			return false;
		}
		// With no dot, lastIndexOf gives -1 and the whole name becomes the suffix, so a bare name
		// "xls" passes.
		String filenameSuffix = filename.substring(filename.lastIndexOf(".") + 1);
		if (StrUtil.hasBlank(filenameSuffix)) {
			return false;
		}
		filenameSuffix = filenameSuffix.toLowerCase();
		// This is a substring test, so both "xls" and "xlsx" pass; "Data.XLSX" is lowercased to
		// "xlsx" and accepted.
		if (!filenameSuffix.contains("xls")) {
			return false;

		}
		return true;
	}

	/**
	 * 验证文件MultipartFile类型是否是图片
	 *
	 * @param file 文件
	 * @return true 是图片 false 不是图片
	 */
	public static boolean verifyMultipartFileIsPicture(MultipartFile file) {
		if (file == null) {
			return false;
		}
		String filenameSuffix = "";
		try (InputStream in = file.getInputStream()) {
			// The type comes from the stream's leading bytes, not from the file name.
			filenameSuffix = FileTypeUtil.getType(in);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		if (StrUtil.isBlank(filenameSuffix)) {
			return false;
		}
		filenameSuffix = filenameSuffix.toLowerCase();

		Set<String> set = getSuffixStrings();
		return set.contains(filenameSuffix);
	}

	/**
	 * 获取图片常用格式的后缀名
	 *
	 * @return
	 */
	public static Set<String> getSuffixStrings() {
		String[] strArray = new String[]{"jpg", "jpeg", "png"};
		return new HashSet<>(Arrays.asList(strArray));
	}

	/**
	 * 获取MultipartFile图片文件类型
	 */
	public static String getFileSuffix(MultipartFile file) {
		if (file == null) {
			return "";
		}
		try (InputStream in = file.getInputStream()) {
			// Returns the content-detected type, which can differ from the name's extension; "" is
			// returned when the file is null or its stream can't be read.
			return FileTypeUtil.getType(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 根据MultipartFile获取MultipartFile原文件名
	 *
	 * @param file
	 * @return
	 */
	public static String getFileName(MultipartFile file) {
		if (file == null) {
			return "";
		}
		String fileName = file.getOriginalFilename();
		int dotIndex = fileName.lastIndexOf(".");
		// 没有后缀名时返回完整文件名
		return dotIndex < 0 ? fileName : fileName.substring(0, dotIndex);
	}

	/**
	 * 根据 MultipartFile 解压zip压缩包,并返回到File格式
	 *
	 * @param file     文件
	 * @param filePath 解压文件存储路径
	 * @return
	 */
	public static File unZipByMultipartFile(MultipartFile file, String filePath) {
		try {
			File zipFilePath = new File(filePath);
			// Entry names inside the archive are decoded as GBK.
			File unzippedFile = ZipUtil.unzip(file.getInputStream(), zipFilePath, Charset.forName("GBK"));
			return unzippedFile;
		} catch (IOException e) {
			e.printStackTrace();
			// A failed extraction removes the whole target path, including anything that was
			// already there, and then returns null.
			FileUtil.del(filePath);
			return null;
		}
	}

	/**
	 * 获取文件或目录（含子目录）下所有文件的名称
	 */
	public static List<String> getFileNames(File file, List<String> list) {
		// The list is shared across the recursive calls so that every level appends to the same
		// result. Only bare names are kept, so same-named files in different subdirectories appear
		// more than once.
		if (list == null) {
			list = new ArrayList<String>();
		}

		if (file == null) {
			return list;
		}
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files == null || files.length <= 0) {
				return list;
			}
			for (File f : files) {
				if (f.isDirectory()) {
					getFileNames(f, list);
				} else {
					String fileName = FileUtil.getName(f);
					list.add(fileName);
				}
			}
		} else {
			String fileName = FileUtil.getName(file);
			list.add(fileName);
		}
		return list;
	}

	/**
	 * 获取目录下（含子目录）所有文件的路径
	 *
	 * @param path 目录
	 * @return 文件路径流
	 * @throws IOException
	 */
	public static Stream<String> getAllFiles(String path) throws IOException {
		// Files.walk holds directory handles open until the returned stream is closed, so the
		// caller must close it.
		return Files.walk(Paths.get(path)).filter(Files::isRegularFile).map(Path::toString);
	}
}
