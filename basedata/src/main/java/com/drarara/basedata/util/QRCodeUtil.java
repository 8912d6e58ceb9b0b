/*
 * Creates QR code images, labels them, zips them and sends files to the browser. createImageToFile
 * writes a 300-pixel QR image as name.jpg. pressText reads text.jpg from one directory and writes
 * a labelled copy under the same name to another, so it needs the image to have been created with
 * name equal to text. fileToZip packs the regular files of one directory, downFile streams a file
 * as an attachment, and deleteDirectory removes a path. Failures are logged rather than thrown,
 * and fileToZip alone reports its outcome, as a boolean.
 */
package com.drarara.basedata.util;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.extra.qrcode.QrCodeUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;

/**
 * 二维码图片生成、加文字、打包与下载
 */
@Slf4j
public class QRCodeUtil {

	/**
	 * 二维码边长（像素）
	 */
	private static final int QR_SIZE = 300;

	/**
	 * 图片下方文字区高度（像素）
	 */
	private static final int TEXT_HEIGHT = 40;

	private static final String IMAGE_SUFFIX = ".jpg";

	private QRCodeUtil() {
	}

	/**
	 * 以 content 生成二维码，存为 filePath 下的 name.jpg
	 */
	public static void createImageToFile(String content, String filePath, String name) {
		File file = FileUtil.file(filePath, name + IMAGE_SUFFIX);
		// Missing parent directories are created, so a new output path works.
		FileUtil.mkParentDirs(file);
		QrCodeUtil.generate(content, QR_SIZE, QR_SIZE, file);
	}

	/**
	 * 读取 filePath 下的 text.jpg，在图片下方写上 text，存为 textFilePath 下的 text.jpg
	 */
	public static void pressText(String text, String filePath, String textFilePath) {
		File src = FileUtil.file(filePath, text + IMAGE_SUFFIX);
		File target = FileUtil.file(textFilePath, text + IMAGE_SUFFIX);
		FileUtil.mkParentDirs(target);
		try {
			BufferedImage qr = ImageIO.read(src);
			// The canvas is the QR image plus a strip for the text; for example, 300×300 becomes
			// 300×340. RGB without alpha suits JPEG output.
			BufferedImage image = new BufferedImage(qr.getWidth(), qr.getHeight() + TEXT_HEIGHT, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.WHITE);
			// A new RGB image starts black, so it is filled white before the QR image and text are
			// drawn.
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			g.drawImage(qr, 0, 0, null);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setColor(Color.BLACK);
			int fontSize = 16;
			g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, fontSize));
			FontMetrics metrics = g.getFontMetrics();
			// Shrinks the font one point at a time from 16 until the text fits the width minus 10
			// pixels (290 for a 300-pixel image), stopping at 8 even if the text still overflows.
			while (metrics.stringWidth(text) > image.getWidth() - 10 && fontSize > 8) {
				fontSize--;
				g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, fontSize));
				metrics = g.getFontMetrics();
			}
			// Centers the text horizontally, clamped to 0 when it is too wide. For example, width
			// 300 and text width 120 give x = 90.
			int x = Math.max((image.getWidth() - metrics.stringWidth(text)) / 2, 0);
			// Places the baseline so the glyphs sit vertically centered in the strip. For example,
			// ascent 16 and descent 4 give 300 + (40 + 16 - 4) / 2 = 326.
			int y = qr.getHeight() + (TEXT_HEIGHT + metrics.getAscent() - metrics.getDescent()) / 2;
			g.drawString(text, x, y);
			g.dispose();
			ImageIO.write(image, "jpg", target);
		} catch (IOException e) {
			log.error("二维码图片添加文字失败: {}", src.getPath(), e);
		}
	}

	/**
	 * 把 sourceFilePath 下的文件打包为 zipFilePath 下的 fileName.zip
	 *
	 * @return 打包成功返回 true；源目录不存在或为空返回 false
	 */
	public static boolean fileToZip(String sourceFilePath, String zipFilePath, String fileName) {
		File sourceDir = new File(sourceFilePath);
		// Only regular files are taken, and subdirectories are left out. A null result means the
		// path is not a readable directory.
		File[] sourceFiles = sourceDir.listFiles(File::isFile);
		if (sourceFiles == null || sourceFiles.length == 0) {
			log.error("待压缩的文件目录 {} 不存在或为空", sourceFilePath);
			return false;
		}
		File zipFile = FileUtil.file(zipFilePath, fileName + ".zip");
		FileUtil.mkParentDirs(zipFile);
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
			for (File file : sourceFiles) {
				// Skips a file named like the zip, which happens when the zip is written into the
				// source directory itself; only names are compared.
				if (file.getName().equals(zipFile.getName())) {
					continue;
				}
				// Entries are flat, named by the file name alone.
				zos.putNextEntry(new ZipEntry(file.getName()));
				try (InputStream in = new FileInputStream(file)) {
					IoUtil.copy(in, zos);
				}
				zos.closeEntry();
			}
			// Closing the stream finishes the zip after this return value is computed; if closing
			// fails, the catch returns false instead.
			return true;
		} catch (IOException e) {
			log.error("文件打包失败: {}", zipFile.getPath(), e);
			return false;
		}
	}

	/**
	 * 把 path 指向的文件以 fileName 为名作为附件写入响应
	 */
	public static void downFile(HttpServletRequest request, HttpServletResponse response, String path, String fileName) {
		File file = new File(path);
		// A missing path or a directory leaves the response untouched.
		if (!file.isFile()) {
			log.error("下载的文件不存在: {}", path);
			return;
		}
		try (InputStream in = new FileInputStream(file)) {
			// reset clears earlier headers and buffered output, and it requires that the response
			// has not been committed.
			response.reset();
			response.setContentType("application/octet-stream");
			response.setCharacterEncoding(StandardCharsets.UTF_8.name());
			// The name is URL-encoded as UTF-8 so non-ASCII names survive in the header;
			// URLEncoder turns spaces into "+".
			response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName, StandardCharsets.UTF_8.name()));
			response.setContentLengthLong(file.length());
			OutputStream out = response.getOutputStream();
			IoUtil.copy(in, out);
			// The output stream is flushed but not closed here.
			out.flush();
		} catch (IOException e) {
			log.error("文件下载失败: {}", path, e);
		}
	}

	/**
	 * 删除目录及其中的文件
	 */
	public static boolean deleteDirectory(String path) {
		return FileUtil.del(path);
	}
}
