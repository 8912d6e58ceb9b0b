package com.drarara.basedata.service;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件转换 服务类
 *
 */
public interface FileService {

	/**
	 * BASE64 图片数据转换为 MultipartFile
	 *
	 * @param imgData
	 * @return
	 */
	MultipartFile decodeBASE64ToMultipartFile(String imgData);

	/**
	 * 字节数组转换为 MultipartFile
	 *
	 * @param fileName
	 * @param bytes
	 * @return
	 */
	MultipartFile convertByteArrayToMultipartFile(String fileName, byte[] bytes);
}
