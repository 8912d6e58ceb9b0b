package com.drarara.basedata.sync.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.sync.entity.Student;
import com.drarara.basedata.sync.mapper.StudentMapper;
import com.drarara.basedata.sync.service.IStudentService;

import org.springframework.stereotype.Service;

/**
 * 学生表 服务实现类
 */
@Service
public class StudentServiceImpl extends ServiceImpl<StudentMapper, Student> implements IStudentService {

}
