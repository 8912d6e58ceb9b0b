package com.drarara.basedata.ocr;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.springblade.system.cache.SysCache;
import org.springframework.web.multipart.MultipartFile;

/**
 * OCR 识别相关方法
 */
public class OCRUtil {

	private static final String OCR_DOMAIN = "ocr_domain";
	private static final String OCR_API = "orientation_service";
	/**
	 * Timeout in milliseconds, used by the overloads that take no timeOut argument.
	 */
	private static final Integer TIME_OUT = 5000;

	/**
	 * 获取 OCR 转换结果
	 *
	 * @param imgFile 需要转换的图片文件
	 * @param content          需要的图片的类型
	 * @return 转换结果
	 */
	public static Object getContent(MultipartFile imgFile, OCRContentEnum content) throws IOException {
		return getContent(imgFile, content, TIME_OUT);
	}

	/**
	 * 获取 OCR 转换结果
	 *
	 * @param imgFile 需要转换的图片文件
	 * @param content          需要的图片的类型
	 * @param timeOut          超时设置
	 * @return 转换结果
	 */
	public static Object getContent(MultipartFile imgFile, OCRContentEnum content, Integer timeOut) throws IOException {
		// The whole image goes into the JSON body as Base64, so 3 bytes become 4 characters, and a
		// 300 KB file becomes about 400 KB.
		String base64 = image2base64(imgFile.getInputStream());
		return getContent(base64, content, timeOut);
	}

	/**
	 * 获取 OCR 转换结果
	 *
	 * @param imgBase64 需要转换的图片 Base64 字符串
	 * @param content   需要的图片的类型
	 * @return 转换结果
	 */
	public static Object getContent(String imgBase64, OCRContentEnum content) {
		return getContent(imgBase64, content, TIME_OUT);
	}

	/**
	 * 获取 OCR 转换结果
	 *
	 * @param imgBase64 需要转换的图片 Base64 字符串
	 * @param content   需要的图片的类型
	 * @param timeOut   超时设置
	 * @return 转换结果
	 */
	public static Object getContent(String imgBase64, OCRContentEnum content, Integer timeOut) {
		Map<String, String> bodyMap = new HashMap<>(2);
		bodyMap.put("pictureType", content.getPictureType());
		bodyMap.put("picture", imgBase64);
		String bodyJson = JSONUtil.toJsonStr(bodyMap);
		String post = HttpUtil.post(getUrl(), bodyJson, timeOut);
		// A non-JSON reply and a reply whose success flag is missing or false both give null, so
		// callers cannot tell them apart.
		if (!JSONUtil.isJson(post)) {
			return null;
		}
		JSONObject jsonObject = JSONUtil.parseObj(post);
		Boolean success = jsonObject.getBool("success");
		if (!Boolean.TRUE.equals(success)) {
			return null;
		}
		// The caller casts the returned Object to the class paired with the enum constant it
		// passed.
		return jsonObject.get("data", content.getCls());
	}

	/**
	 * 获取 OCR 域名
	 *
	 * @return OCR 服务域名
	 */
	public static String getOCRDomain() {
		return SysCache.getParamByKey(OCR_DOMAIN);
	}

	/**
	 * 获取 OCR 识别路径
	 *
	 * @return 完整URL
	 */
	public static String getUrl() {
		String ocrDomain = getOCRDomain();
		// A blank setting throws here, before any request is sent.
		if (StrUtil.isBlank(ocrDomain)) {
			throw new RuntimeException("OCR 地址为空，请先在系统配置中进行配置");
		}
		if (ocrDomain.endsWith("/")) {
			return ocrDomain + OCR_API;
		}
		return ocrDomain + "/" + OCR_API;
	}

	/**
	 * 通过 InputStream 获取图片的 Base64 字符串
	 *
	 * @param inputStream 需要转换图片字节流
	 * @return 图片的 Base64 字符串
	 */
	public static String image2base64(InputStream inputStream) {
		byte[] data = null;
		// 读取图片字节数组
		try {
			data = new byte[inputStream.available()];
			if (inputStream.read(data) == -1) {
				return "";
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			// The stream is always closed, so callers must not reuse it after this call.
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 对字节数组Base64编码
		byte[] encode = Base64.getEncoder().encode(data);
		return new String(encode, StandardCharsets.UTF_8);
	}

}
