/*
 * Imports departments from an uploaded spreadsheet: each request builds a DeptTemplateReadListener
 * with the current user and DeptExcelService, and ExcelImportUtils reads the file into
 * DeptTemplate rows through that listener.
 */
package com.drarara.basedata.controller;

import com.drarara.basedata.excel.listener.DeptTemplateReadListener;
import com.drarara.basedata.excel.template.DeptTemplate;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.service.DeptExcelService;

import io.swagger.annotations.Api;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/dept")
@PreAuth("permissionAll()")
@Api(value = "机构导入", tags = "机构导入接口")
public class DeptExcelController {

    private DeptExcelService deptExcelService;

    /**
     * 导入机构
     */
    @PostMapping("/importExcel")
    public R importExcel1(@RequestParam("file") MultipartFile file) {
        // The user is read here on the request thread and handed to the listener, which is created
        // fresh for each upload.
        BladeUser user = SecureUtil.getUser();
        DeptTemplateReadListener listener = new DeptTemplateReadListener(user, deptExcelService);
        // A new DeptTemplate serves as the row model, and the R from ExcelImportUtils is returned
        // unchanged.
        return ExcelImportUtils.importExcel(file, listener, new DeptTemplate());
    }

    public DeptExcelController(final DeptExcelService deptExcelService) {
        this.deptExcelService = deptExcelService;
    }
}
