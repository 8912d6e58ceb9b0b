/*
 * Runs two source-processing developer utilities against a JUnit temporary directory. Each test
 * writes Java sources there, passes the directory as the only argument to the utility's main, then
 * checks what it printed or how it rewrote the files. runMain captures standard output around the
 * call, and write creates each file together with its package folders. The SQL generator test
 * expects one insert per request-mapped method of a PreAuth controller. The annotator test expects
 * only a plain controller source to gain the PreAuth import and annotation.
 * PreAuthSampleController below carries the same annotations as SAMPLE_SOURCE, so the class the
 * generator loads for that file is on the test classpath.
 */
package com.drarara.basedata;

import io.swagger.annotations.ApiOperation;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/** The developer utilities PreAuthAnnotationUtil and PreAuthGenerateSQLUtil (main), run on a temporary source folder. */
class PreAuthUtilTest {

	/** The controller whose source the SQL generator is pointed at (it loads the class by the file's path). */
	static final String SAMPLE_SOURCE = String.join("\n",
		"package com.drarara.basedata;",
		"",
		"@RestController",
		"@RequestMapping(\"/sample\")",
		"@PreAuth(\"permissionAll()\")",
		"class PreAuthSampleController {",
		"	@GetMapping(\"/detail/{id}\")",
		"	@ApiOperation(\"详情\")",
		"	public String detail(Long id) { return null; }",
		"	@PostMapping(\"save\")",
		"	public String save() { return null; }",
		"	public String helper() { return null; }",
		"	@GetMapping(\"/{id}\")",
		"	public String one(Long id) { return null; }",
		"}",
		"");

	/**
	 * Swaps System.out for an in-memory buffer while main runs and restores it in finally, so a
	 * utility that throws does not leave later tests printing into the buffer. The result is
	 * everything main printed, as text. Taking a Consumer lets both static main methods be passed
	 * as method references.
	 */
	private static String runMain(java.util.function.Consumer<String[]> main, Path dir) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			main.accept(new String[]{dir.toString()});
		} finally {
			System.setOut(out);
		}
		return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
	}

	private static Path write(Path dir, String relative, String text) throws IOException {
		Path file = dir.resolve(relative);
		// Creates the package folders first, because Files.write does not create missing parents.
		// The returned path lets a test read the file back.
		Files.createDirectories(file.getParent());
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	void generatorPrintsOneScopeInsertPerMappedMethodOfPreAuthControllers(@TempDir Path dir) throws IOException {
		write(dir, "com/drarara/basedata/PreAuthSampleController.java", SAMPLE_SOURCE);

		String printed = runMain(PreAuthGenerateSQLUtil::main, dir);
		// Only lines that begin with the values clause are counted, so the header and closing
		// lines are left out. \R splits on any kind of line break.
		List<String> inserts = Arrays.stream(printed.split("\\R")).filter(l -> l.startsWith("values (")).collect(Collectors.toList());
		// Four methods are declared, but helper has no mapping annotation, so three inserts are
		// expected. printed is passed as the failure message so the whole output shows when the
		// test fails.
		assertEquals(3, inserts.size(), printed);
		// The resource code is the package with dots turned into colons, then the class, then the
		// first path segment. For the mapping /detail/{id} the code ends in :detail and the stored
		// path is /detail, and the ApiOperation text becomes the name.
		assertTrue(inserts.contains("values (numuid_generator(), '1674688601512103938', 'com:drarara:basedata:PreAuthSampleController:detail', '详情', '/detail', '2', 'java代码生成的数据', "
			+ "'1123598821738675202', '-1', to_date('30-06-2023 15:58:07', 'dd-mm-yyyy hh24:mi:ss'), '1123598821738675202', to_date('30-06-2023 16:02:41', 'dd-mm-yyyy hh24:mi:ss'), '1', '0');"), printed);
		// Without ApiOperation a fixed placeholder name is printed, and the mapping save, which
		// has no leading slash, comes out as /save.
		assertTrue(inserts.stream().anyMatch(l -> l.contains("'com:drarara:basedata:PreAuthSampleController:save', '需要补充ApiOperation', '/save'")), printed);
		// a GET path that is only a variable keeps its route
		assertTrue(inserts.stream().anyMatch(l -> l.contains("'com:drarara:basedata:PreAuthSampleController:{id}', '需要补充ApiOperation', '/{id}'")), printed);
		assertTrue(printed.contains("insert into BLADE_SCOPE_API (ID, MENU_ID, RESOURCE_CODE"), printed);
		assertTrue(printed.trim().endsWith("OK，复制控制台输出的SQL到数据库上执行，注意头尾输出内容需要手动删除。"), printed);
	}

	@Test
	void annotatorAddsPreAuthOnceToControllersAndLeavesOpenApiTempAndOtherFilesAlone(@TempDir Path dir) throws IOException {
		String plain = String.join("\n", "package com.example.web;", "", "@RestController", "@RequestMapping(\"/things\")",
			"public class ThingController {", "	@RequestMapping(\"/list\")", "	public void list() {}", "}", "");
		// The open copy differs from plain only in its class name and in having both mappings
		// moved under /v1/openApi.
		String open = plain.replace("ThingController", "OpenThingController").replace("/things", "/v1/openApi/things").replace("/list", "/v1/openApi/list");
		// Of the five files only thing is expected to change. temp and bare differ from plain only
		// in class name (a Temp class, and one named just Controller), and text keeps the
		// controller source under a .txt name.
		Path thing = write(dir, "web/ThingController.java", plain);
		Path openThing = write(dir, "web/OpenThingController.java", open);
		Path temp = write(dir, "web/ThingTempController.java", plain.replace("ThingController", "ThingTempController"));
		Path bare = write(dir, "web/Controller.java", plain.replace("ThingController", "Controller"));
		Path text = write(dir, "web/ThingController.txt", plain);

		String printed = runMain(PreAuthAnnotationUtil::main, dir);
		assertTrue(printed.contains("OK 增加注册并修改源码完成，执行一次即可。"), printed);

		// The two imports go in right after the package line and its blank line, at indexes 2 and
		// 3.
		List<String> lines = Files.readAllLines(thing);
		assertEquals("package com.example.web;", lines.get(0));
		assertEquals("import org.springblade.core.secure.annotation.PreAuth;", lines.get(2));
		assertEquals("import org.springblade.core.secure.constant.AuthConstant;", lines.get(3));
		// The annotation appears exactly once, directly under the class-level RequestMapping. The
		// method-level RequestMapping on list gets none.
		assertEquals(1, lines.stream().filter(l -> l.equals("@PreAuth(AuthConstant.PERMISSION_ALL)")).count(), lines.toString());
		assertEquals("@PreAuth(AuthConstant.PERMISSION_ALL)", lines.get(lines.indexOf("@RequestMapping(\"/things\")") + 1));

		// Byte-for-byte comparison with the text that was written, so any rewrite, even a
		// whitespace change, fails the test.
		assertEquals(open, new String(Files.readAllBytes(openThing), StandardCharsets.UTF_8));
		assertEquals(plain.replace("ThingController", "ThingTempController"), new String(Files.readAllBytes(temp), StandardCharsets.UTF_8));
		assertEquals(plain.replace("ThingController", "Controller"), new String(Files.readAllBytes(bare), StandardCharsets.UTF_8));
		assertEquals(plain, new String(Files.readAllBytes(text), StandardCharsets.UTF_8));
	}
}

/**
 * The generator loads this class by the file's path, so its annotations and methods must stay in
 * step with SAMPLE_SOURCE. The method bodies are never run by these tests.
 */
@RestController
@RequestMapping("/sample")
@PreAuth("permissionAll()")
class PreAuthSampleController {
	@GetMapping("/detail/{id}")
	@ApiOperation("详情")
	public String detail(Long id) { return null; }
	@PostMapping("save")
	public String save() { return null; }
	/**
	 * helper has no mapping annotation, so no insert is expected for it.
	 */
	public String helper() { return null; }
	@GetMapping("/{id}")
	public String one(Long id) { return null; }
}
