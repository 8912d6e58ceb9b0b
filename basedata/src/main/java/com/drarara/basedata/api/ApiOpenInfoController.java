/*
 * Serves account-recovery endpoints that verify a user by account and identity-card number before
 * allowing a password reset. check loads the User by account and requires an email on it. It then
 * accepts the card number if it matches a Student by student number or, failing that, a Teacher by
 * teacher number. resetPassword runs check first and resets only when it succeeds.
 */
package com.drarara.basedata.api;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.service.IUserService;
import com.drarara.basedata.vo.AccountInfoVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.springblade.core.api.crypto.annotation.decrypt.ApiDecryptAes;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.ObjectUtil;
import org.springblade.system.user.entity.User;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 对外开放信息接口
 **/
@RestController
@RequestMapping("/v1/openApi/info")
@Api(value = "对外开放接口", tags = "非鉴权接口")
@AllArgsConstructor
public class ApiOpenInfoController {

    private IStudentService studentService;
    private ITeacherService teacherService;
    private IUserService userService;

    @ApiLog("忘记密码身份校验")
    @PostMapping("/check")
    @ApiOperation(value = "忘记密码身份校验", notes = "入参：账户、证件号")
    @ApiEncryptAes
    public R check(@ApiDecryptAes AccountInfoVO infoVO) {
        // 账户不存在
        User user = userService.getOne(Wrappers.<User>lambdaQuery().eq(User::getAccount, infoVO.getAccount()));
        // ObjectUtil.isEmpty is true for a null entity, so an unknown account stops here before
        // any identity check.
        if (ObjectUtil.isEmpty(user)) {
            return R.fail("登录账号不存在！");
        }
        // 未绑定邮箱
        if(ObjectUtil.isEmpty(user.getEmail())){
            return R.fail("请联系管理员添加邮箱！");
        }

        // 判断身份信息是否正确
        Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, infoVO.getAccount())
                .eq(Student::getIdCard, infoVO.getIdCard()));
        // The account is tried as a student number first; the teacher table is queried only when
        // no student matches both the account and the card number.
        if (ObjectUtil.isEmpty(student)) {
            // 判断老师身份信息是否正确
            Teacher teacher = teacherService.getOne(Wrappers.<Teacher>lambdaQuery().eq(Teacher::getTeacherNo, infoVO.getAccount())
                    .eq(Teacher::getIdNo, infoVO.getIdCard()));
            if (ObjectUtil.isEmpty(teacher)) {
                return R.fail("证件号码错误！");
            }
        }

        // A fresh User carrying only id, account and email is returned, so the other fields of the
        // stored user are left out of the response.
        User result = new User();
        result.setId(user.getId());
        result.setAccount(user.getAccount());
        result.setEmail(user.getEmail());
        return R.data(result);
    }

    @PostMapping("/resetpwd")
    @ApiOperation(value = "初始化密码", notes = "入参：账户、证件号、新密码")
    public R resetPassword(@ApiDecryptAes AccountInfoVO infoVO) {
        // Returning the failed R unchanged gives the reset the same error messages as check; the
        // new password is used only after all checks pass.
        R checked = check(infoVO);
        if (!checked.isSuccess()) {
            return checked;
        }
        return R.status(userService.resetPassword(infoVO.getAccount(),infoVO.getPassword()));
    }
}
