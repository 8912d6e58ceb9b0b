/*
 * Scans the same kind of source tree, loads each controller class by a name built from its file
 * path, and for classes carrying @PreAuth records one ApiInfo per method mapped with GET or POST.
 * generateSQL fills the static apiInfos list and main then prints one INSERT per entry, so the
 * scan must finish before printing. Classes must be on the running classpath under the derived
 * name; any that cannot be loaded print a stack trace and are skipped.
 */
package com.drarara.basedata;

import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;

public class PreAuthGenerateSQLUtil {

	public static String enter = System.getProperty("line.separator");
	/**
	 * Grows in directory-listing order, then method order within each class; being static, a
	 * second scan in the same JVM adds to the earlier entries.
	 */
	public static List<ApiInfo> apiInfos = new ArrayList<>();
	public static void main(String[] args) {
		String dir = args.length > 0 ? args[0] : "D:\\Coding\\biz-common\\blade-service\\newcapec-basedata\\src\\main\\java\\com\\newcapec\\basedata";// 目录
		String fileType = "java";// 文件类型后缀
		String key = "Controller";
		File rootFile = new File(dir);

		generateSQL(rootFile, fileType, key);

		String menuId = "1674688601512103938";
		// The four %s slots take code, name, url and the remark, in the order passed below.
		String sql = "insert into BLADE_SCOPE_API (ID, MENU_ID, RESOURCE_CODE, SCOPE_NAME, SCOPE_PATH, SCOPE_TYPE, REMARK, CREATE_USER, CREATE_DEPT, CREATE_TIME, UPDATE_USER, UPDATE_TIME, STATUS, IS_DELETED)\n" +
			"values (numuid_generator(), '"+ menuId + "', '%s', '%s', '%s', '2', '%s', '1123598821738675202', '-1', to_date('30-06-2023 15:58:07', 'dd-mm-yyyy hh24:mi:ss'), '1123598821738675202', to_date('30-06-2023 16:02:41', 'dd-mm-yyyy hh24:mi:ss'), '1', '0');";

		for (ApiInfo apiInfo : apiInfos) {
			// Only code, name and url vary per row; the remark is the same fixed text each time,
			// and the ID comes from numuid_generator() inside the statement.
			String insert = String.format(sql, apiInfo.code, apiInfo.name, apiInfo.url, "java代码生成的数据");
			System.out.println(insert);
		}

		System.out.println("OK，复制控制台输出的SQL到数据库上执行，注意头尾输出内容需要手动删除。");
	}

	public static void generateSQL(File file, String fileType, String key) {
		File[] files = file.listFiles();
		if (files == null)
			return;
		for (File subFile : files) {
			if (subFile.isDirectory()) {// 递归寻找文件夹
				generateSQL(subFile, fileType, key);
			} else {
				String fileName = subFile.getName();// 文件名称
				String filePath = subFile.getPath();
				int isFile = fileName.lastIndexOf(".");// 是文件
				if (isFile >= 0) {
					// 排除掉如 string.java.bak 的文件
					String suffix = fileName.substring(isFile + 1);// 后缀名
					int isControllerFile = fileName.indexOf(key);
					if (suffix.equals(fileType) && isControllerFile > 0) {
						if (fileName.indexOf("TempController") < 0){
							try {
								// Example:
								// "...\java\com\newcapec\basedata\api\ApiBedsController.java"
								// gives "com\newcapec\basedata\api\ApiBedsController", then
								// "com.drarara.basedata.api.ApiBedsController".
								int comIndex = filePath.lastIndexOf(File.separator + "com" + File.separator) + 1;
								int nameIndex = filePath.lastIndexOf(".");
								String packageName = filePath.substring(comIndex, nameIndex);
								String classFullName = packageName.replace("\\", ".").replace("/", ".");
								Class<?> c = Class.forName(classFullName);
								// Only a class-level @PreAuth is checked; classes without it
								// contribute nothing.
								PreAuth pa = c.getAnnotation(PreAuth.class);
								if (pa != null){
									// getDeclaredMethods also returns non-handler methods and has
									// no fixed order; methods without a GET or POST mapping leave
									// url null and are dropped below.
									Method[] methods = c.getDeclaredMethods();

									for (Method mth : methods) {
										ApiInfo info = new ApiInfo();
										Annotation[] annotations = mth.getDeclaredAnnotations();

										for (Annotation ann : annotations) {
											String annName = ann.annotationType().getName();
											if (annName.equals("org.springframework.web.bind.annotation.GetMapping")) {
												GetMapping getMapping = (GetMapping) ann;
												// value wins when non-empty, else path; only the
												// first entry is used, so a mapping listing several
												// paths still yields one row.
												String[] paths = getMapping.value().length > 0 ? getMapping.value() : getMapping.path();

												String url = paths.length > 0 ? paths[0] : "";
												if (url == null || url.isEmpty() || url.equalsIgnoreCase("null")) {
													String test = "oo";
													System.out.println("这里有问题");
												}

												// Guarantees a separator between class name and path
												// in code: "getAreas" becomes "/getAreas".
												if(!url.startsWith("/")){
													url = "/" + url;
												}
												// Cuts off the path variable and the slash before
												// it: "/detail/{id}" has "{" at 8, giving "/detail". A path
												// that is only the variable ("/{id}") stays whole, as POST paths do.
												if(url.indexOf("{") > 1){
													int braceIndex = url.indexOf("{");
													url = url.substring(0, braceIndex-1);
												}

												// Example: class ApiAreasController with "/getAreas"
												// gives
												// "com:drarara:basedata:api:ApiAreasController:getAreas".
												String code = classFullName + url;
												code = code.replace(".", ":");
												code = code.replace("/", ":");

												info.code = code;
												// url holds only the method's own path; the
												// class-level @RequestMapping prefix is not added.
												info.url = url;
											}
											if (annName.equals("org.springframework.web.bind.annotation.PostMapping")) {
												PostMapping postMapping = (PostMapping) ann;
												String[] paths = postMapping.value().length > 0 ? postMapping.value() : postMapping.path();

												String url = paths.length > 0 ? paths[0] : "";
												if (url == null || url.isEmpty() || url.equalsIgnoreCase("null")) {
													String test = "oo";
													System.out.println("这里有问题");
												}
												if(!url.startsWith("/")){
													url = "/" + url;
												}

												// Unlike GET, braces are kept, so "/remove/{id}"
												// gives a code ending in ":remove:{id}".
												String code = classFullName + url;
												code = code.replace(".", ":");
												code = code.replace("/", ":");

												info.code = code;
												info.url = url;
											}

											// Name, code and url are set independently, so
											// ApiOperation may come before or after the mapping
											// annotation.
											if (annName.equals("io.swagger.annotations.ApiOperation")) {
												ApiOperation apiOperation = (ApiOperation) ann;
												String operationName = apiOperation.value();
												if (operationName == null || operationName.isEmpty() || operationName.equalsIgnoreCase("null")) {
													info.name = "需要通过ApiOperation补充接口功能描述";
												} else {
													info.name = operationName;
												}
											}
										}
										// An ApiOperation with empty value gets the first
										// placeholder above; a method with no ApiOperation at all
										// reaches here with name null and gets this one. If a
										// method carried both GET and POST mappings, the later one
										// in the loop would overwrite code and url.
										if (info.url != null){
											if(info.name == null || info.name.isEmpty() || info.name.equalsIgnoreCase("null")){
												info.name = "需要补充ApiOperation";
											}
											apiInfos.add(info);
										}
									}
								}

							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}
}
