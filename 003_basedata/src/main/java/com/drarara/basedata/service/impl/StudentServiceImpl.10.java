package com.drarara.basedata.service.impl;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.config.StudentSnapshotConfiguration;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.feign.DormStayFeign;
import com.drarara.basedata.feign.IDeptManagerClient;
import com.drarara.basedata.mapper.StudentMapper;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IBusinessRoleService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.ISchoolCalendarService;
import com.drarara.basedata.service.IStudentConnectionService;
import com.drarara.basedata.service.IStudentEconomicsService;
import com.drarara.basedata.service.IStudentEduService;
import com.drarara.basedata.service.IStudentEnrolService;
import com.drarara.basedata.service.IStudentExpandService;
import com.drarara.basedata.service.IStudentFamilyService;
import com.drarara.basedata.service.IStudentInternService;
import com.drarara.basedata.service.IStudentPaperService;
import com.drarara.basedata.service.IStudentPhotoService;
import com.drarara.basedata.service.IStudentPreHonorService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.IStudentSnapshotService;
import com.drarara.basedata.service.IStudentSocialService;
import com.drarara.basedata.service.IStudentSubinfoService;
import com.drarara.basedata.service.IStudentTrainService;
import com.drarara.basedata.service.IStudentWorkService;
import lombok.AllArgsConstructor;
import org.springblade.system.feign.ISysClient;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;

/**
 * 学生基础信息 服务实现类
 */
@Service
@AllArgsConstructor
public class StudentServiceImpl extends ServiceImpl<StudentMapper, Student> implements IStudentService {

	private IClassService classService;
	private IMajorService majorService;
	/**
	 * The types taken from feign packages (this one, sysClient, deptManagerClient and
	 * dormStayFeign) are called across service boundaries. Their calls can fail or time out
	 * separately from this service's own database work.
	 */
	private IUserClient userClient;
	private IAreasService areasService;
	private IStudentConnectionService studentConnectionService;
	private IStudentPhotoService studentPhotoService;
	private IStudentSubinfoService studentSubInfoService;
	private ISysClient sysClient;
	private IClassTeacherService classTeacherService;
	private DeptExcelService deptExcelService;
	private IStudentFamilyService studentFamilyService;

	private IStudentEnrolService studentEnrolService;

	private IStudentInternService studentInternService;

	private IStudentEduService studentEduService;

	private IStudentTrainService studentTrainService;

	private IStudentWorkService studentWorkService;

	private IStudentPaperService studentPaperService;

	private IStudentEconomicsService studentEconomicsService;

	private ISchoolCalendarService schoolCalendarService;

	private IStudentSocialService studentSocialService;
	private IStudentPreHonorService studentPreHonorService;
	private IStudentExpandService studentExpandService;

	private CommonExcelService excelService;

	private IStudentSnapshotService studentSnapshotService;
	private StudentSnapshotConfiguration studentSnapshotConfiguration;
	private IDeptManagerClient deptManagerClient;
	private IBusinessRoleService businessRoleService;

	private DormStayFeign dormStayFeign;

}
