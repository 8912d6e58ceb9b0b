/*
 * Walks a source tree and rewrites matching controller files in place, adding two imports after
 * the package line and a @PreAuth annotation after the first mapping line. main takes the root
 * directory from the first argument or a built-in default and hands it to addAnnotation, which
 * recurses through subdirectories. Each file is buffered whole and written back only after its
 * last line is read.
 */
package com.drarara.basedata;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 对controller加上@PreAuth注解
 */
public class PreAuthAnnotationUtil {

	/**
	 * Platform line terminator; readLine drops each file's own terminators, so a rewritten file
	 * ends every line with this one.
	 */
	public static String enter = System.getProperty("line.separator");
	public static List<ApiInfo> apiInfos = new ArrayList<>();
	public static void main(String[] args) {
		String dir = args.length > 0 ? args[0] : "D:\\Coding\\biz-common\\blade-service\\newcapec-basedata\\src\\main\\java\\com\\newcapec\\basedata";// 目录
		String fileType = "java";// 文件类型后缀
		String key = "Controller";
		File rootFile = new File(dir);

		addAnnotation(rootFile, fileType, key);

		System.out.println("OK 增加注册并修改源码完成，执行一次即可。");
	}

	public static void addAnnotation(File file, String fileType, String key) {
		File[] files = file.listFiles();
		if (files == null)
			return;
		for (File subFile : files) {
			if (subFile.isDirectory()) {// 递归寻找文件夹
				addAnnotation(subFile, fileType, key);
			} else {
				String name = subFile.getName();// 文件名称
				int isFile = name.lastIndexOf(".");// 是文件
				if (isFile >= 0) {
					// 排除掉如 string.java.bak 的文件
					String suffix = name.substring(isFile + 1);// 后缀名
					int isControllerFile = name.indexOf(key);
					// key must sit at an index above zero: "ApiAreasController.java" (index 8)
					// qualifies, a file named just "Controller.java" (index 0) does not.
					if (suffix.equals(fileType) && isControllerFile > 0) {

						if (name.indexOf("TempController") < 0){
							StringBuilder sb = new StringBuilder();// 文件内容
							boolean change = false; // 是否有注解文本
							int c = 0;
							PrintWriter pw = null;
							try {
								try (
									BufferedReader bufferedReader = new BufferedReader(new FileReader(subFile))) {
									String line;
									while ((line = bufferedReader.readLine()) != null) {
										// 添加行内容
										sb.append(line);
										sb.append(enter);

										// These imports are buffered right after the package line
										// but reach disk only if a later line sets change.
										if (line.startsWith("package com.")) {
											// 加引入的这些
											sb.append(enter);
											sb.append("import org.springblade.core.secure.annotation.PreAuth;");
											sb.append(enter);
											sb.append("import org.springblade.core.secure.constant.AuthConstant;");
											sb.append(enter);
											sb.append(enter);
										}

										// 加注解
										if (line.contains("@RequestMapping") && line.indexOf("openApi") < 0) {
											c++;
											change = true; // 表示有注解文本
											if(c < 2) {
												sb.append("@PreAuth(AuthConstant.PERMISSION_ALL)");
												sb.append(enter);
											}
										}
									}
									if (change) {
										// Overwrites the same file from the buffer; files with no
										// qualifying line are never opened for writing.
										pw = new PrintWriter(new FileWriter(subFile));
										pw.print(sb);// 最后一次性写入文件
										pw.flush();
									}
								}
							} catch (Exception e) {

							} finally {
								if (pw != null) {
									pw.close();
								}
							}
						}
					}
				}
			}
		}
	}
}
