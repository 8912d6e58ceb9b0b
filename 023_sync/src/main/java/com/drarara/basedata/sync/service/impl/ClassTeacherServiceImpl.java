/*
 * Records links between teachers and classes. It reads the rows already stored through list() and
 * keys each one as teacherId_classId. It then reads candidate rows from the mapper's
 * selectClassTeacherList query and inserts only those whose key is not yet stored. Inserts go
 * through saveBatch in chunks of 500, with a final flush for the remainder.
 */
package com.drarara.basedata.sync.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.sync.entity.ClassTeacher;
import com.drarara.basedata.sync.mapper.ClassTeacherMapper;
import com.drarara.basedata.sync.service.IClassTeacherService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 班主任 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class ClassTeacherServiceImpl extends ServiceImpl<ClassTeacherMapper, ClassTeacher> implements IClassTeacherService {
	private static final Logger log = LoggerFactory.getLogger(ClassTeacherServiceImpl.class);

	@Autowired
	private IUserClient userClient;

	private HashSet<String> teacherClassSet;

	@Override
	public List<ClassTeacher> selectClassTeacherList() {
		return baseMapper.selectClassTeacherList();
	}

	/**
	 * Always returns true, even when the query yields nothing. The key set is built once and is
	 * not updated as rows are queued, so it filters out only pairs stored before this run.
	 */
	@Override
	public boolean syncClassTeacher(String tenantId) {
		HashSet<String> teacherClassSet = new HashSet<>();
		List<ClassTeacher> oldClassTeacherList = this.list();
		if(oldClassTeacherList!=null && oldClassTeacherList.size()>0){
			oldClassTeacherList.forEach(classTeacher -> {
				teacherClassSet.add(classTeacher.getTeacherId() + "_" + classTeacher.getClassId());
			});
		}
		// This user only supplies the creator id stamped on new rows; its tenant id is not copied
		// onto the records.
		BladeUser admin = new BladeUser();
		admin.setTenantId(tenantId);
		admin.setUserId(UserAdminConstant.USER_ID);
		admin.setDeptId("1242047750258851841");

		List<ClassTeacher> classTeacherList = baseMapper.selectClassTeacherList();
		List<ClassTeacher> needAddList = new ArrayList<>();
		if(classTeacherList != null && classTeacherList.size() > 0){
			classTeacherList.forEach(classTeacher -> {
				// Rows with a null teacher id or a null class id are skipped before any key is
				// built.
				if(check(classTeacher)){
					// Example: teacher 7 and class 3 give the key "7_3", which is matched against
					// keys built the same way from stored rows.
					String teacherClass = classTeacher.getTeacherId() + "_" + classTeacher.getClassId();
					if(!teacherClassSet.contains(teacherClass)){
						ClassTeacher addClassTeacher = new ClassTeacher();
						addClassTeacher.setTeacherId(classTeacher.getTeacherId());
						addClassTeacher.setClassId(classTeacher.getClassId());
						addClassTeacher.setType("16");
						addClassTeacher.setCreateTime(DateUtil.now());
						addClassTeacher.setCreateUser(admin.getUserId());
						addClassTeacher.setIsDeleted(0);
						needAddList.add(addClassTeacher);
					}
					// Runs for every valid row, not only newly queued ones. The buffer is cleared
					// only when saveBatch reports success.
					if(needAddList.size() >= 500){
						boolean isSuccess = this.saveBatch(needAddList);
						if(isSuccess){
							needAddList.clear();
						}
					}
				}
			});
			// Writes what remains below the threshold, so 1,230 new rows are saved as 500, 500,
			// then 230.
			if(needAddList.size() > 0){
				this.saveBatch(needAddList);
			}
		}
		return Boolean.TRUE;
	}

	private boolean check(ClassTeacher classTeacher){
		boolean result = true;
		if(classTeacher.getTeacherId()==null) {
			result = false;
		}
		if(classTeacher.getClassId()==null) {
			result = false;
		}
		return result;
	}
}
