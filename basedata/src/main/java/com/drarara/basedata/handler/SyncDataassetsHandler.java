/*
 * Pulls paged records from a remote data-assets client into a staging table through subclass
 * hooks, and separately triggers the subclass's staging-to-formal copy. syncDataAssets reads the
 * sync code and page size from the subclass's config entity and, when data already exists, adds an
 * update-time filter. It fetches page 1, and dealRemainPage then fetches each further page
 * recursively, reusing one request object whose page index it advances. Every page goes through
 * submitDataAssetsToTemp, which splits records into inserts and updates against a unique-code set
 * loaded once per run and not changed here. The class also offers date, year-month and place-name
 * string helpers for subclasses.
 */
package com.drarara.basedata.handler;

import cn.hutool.core.util.StrUtil;

import org.springblade.core.log.exception.ServiceException;
import com.drarara.basedata.entity.SyncDataassets;
import com.drarara.thirdpart.dto.DataAssetsReqDTO;
import com.drarara.thirdpart.dto.DataAssetsResDTO;
import com.drarara.thirdpart.feign.IDataAssetsClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.ClassUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.ObjectUtil;
import org.springframework.transaction.annotation.Transactional;

/**
 * 同步数据资产处理器
 */
public abstract class SyncDataassetsHandler<T> {

	private static final Logger log = LoggerFactory.getLogger(SyncDataassetsHandler.class);

	/**
	 * Set only by the constructor; every page request, first and later, goes through this client.
	 */
	private IDataAssetsClient dataAssetsClient;

	/**
	 * Used by convertDate for eight-digit dates with no separators.
	 */
	private final String NO_DASH_PATTERN_DATE = "yyyyMMdd";

	/**
	 * These suffixes are where convertPlaceName splits a place name into province and city.
	 */
	private final String PROVINCE = "省";
	private final String CITY = "市";
	private final String ZIZHIQU = "自治区";


	public SyncDataassetsHandler(IDataAssetsClient dataAssetsClient) {
		this.dataAssetsClient = dataAssetsClient;
	}

	/**
	 * 同步数据资产到临时表中
	 * @param tenantId
	 * @param syncCode
	 */
	@Transactional
	public boolean syncDataAssets(String tenantId,String syncCode) throws Exception {
		// Becomes false only when the first page has no records; empty later pages leave it true.
		boolean hasRecord = Boolean.TRUE;
		// 调用同步数据资产接口
		DataAssetsReqDTO reqDTO = new DataAssetsReqDTO();
		// Loaded before any page is fetched; every page is classified against this same set.
		Set<String> uniqueCodeSet = getUniqueCodeSet(tenantId);

		//从同步数据资产中得到同步编号，分页大小
		SyncDataassets syncDataassets  = getSyncDataassets(tenantId,syncCode);
		reqDTO.setSyncCode(syncDataassets.getSyncCode());
		reqDTO.setPageSize(syncDataassets.getPageSize());
		// Paging starts at 1; dealRemainPage advances this index on the same request object.
		reqDTO.setPageIndex(1);

		//查找同步表中的最大修改时间
		Date maxUpdateTime = getMaxUpdateTime(tenantId);
		// With no stored data (null), no time filter is sent, so the full data set is requested.
		if(maxUpdateTime != null){
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(maxUpdateTime);
			//取最大修改时间的下一天
			calendar.add(Calendar.DATE,1);
			// Rolling forward one day and formatting with the date-only pattern makes the filter
			// start at the beginning of the day after the latest stored update.
			reqDTO.setUpdateTime(DateUtil.format(calendar.getTime(),DateUtil.PATTERN_DATE));
		}
		log.info("=====同步数据资产:{} 开始请求第【1】页", reqDTO.getSyncCode());
		R<DataAssetsResDTO> rData = dataAssetsClient.getData(reqDTO);
		// A failed call or a null body throws, which aborts the whole run inside the transaction.
		if(rData.isSuccess() && rData.getData() != null){
			DataAssetsResDTO resData = rData.getData();
			List<Map<String,Object>> recordList = resData.getRecordList();
			//若recordList为空 则直接跳过
			if(recordList != null && recordList.size() > 0){
				//提交数据资产到临时表
				submitDataAssetsToTemp(uniqueCodeSet,recordList,tenantId);
				//总页数
				Integer totalPages = resData.getTotalPages();
				//当前页 第几页
				Integer pageIndex = resData.getPageIndex();

				// The comparison uses the server-reported counts, but the next index comes from
				// the request. For example, with 3 total pages, page 1 leads to a request for page
				// 2, and dealRemainPage then asks for page 3.
				if(totalPages > pageIndex){
					reqDTO.setPageIndex(reqDTO.getPageIndex() + 1);
					log.info("=====同步数据资产:{}，共【{}】页， 开始请求第【{}】页", reqDTO.getSyncCode(),totalPages,reqDTO.getPageIndex());
					//递归处理剩余的页数
					dealRemainPage(uniqueCodeSet,reqDTO,tenantId);
				}
			}else{
				hasRecord = Boolean.FALSE;
				log.info("=====同步数据资产:{} 没有要同步的数据", reqDTO.getSyncCode());
			}
		}else{
			throw new ServiceException("同步数据资产:" + reqDTO.getSyncCode() + " 请求第1页失败:" + rData.getMsg());
		}
		return hasRecord;
	}

	/**
	 * Only logs around the subclass hook and returns true; any exception from the hook propagates.
	 */
	@Transactional
	public boolean syncTempToFormal(String tenantId,String syncCode) throws Exception{
		log.info("=====同步数据资产:{} 同步正式表 开始", syncCode);
		//同步临时表数据到正式表数据
		invokeSyncTempToFormal(tenantId);
		log.info("=====同步数据资产:{} 同步正式表 结束", syncCode);
		return Boolean.TRUE;
	}

	/**
	 * 递归处理剩余页数数据
	 * @param uniqueCodeSet
	 * @param reqDTO
	 * @param tenantId
	 * @throws Exception
	 */
	@Transactional
	public void dealRemainPage(Set<String> uniqueCodeSet,DataAssetsReqDTO reqDTO,String tenantId) throws Exception {
		// Fetches one page per call, then calls itself while the reported total exceeds the
		// reported index. Unlike the first page, an empty page here does not stop paging. A failed
		// or empty-bodied response throws.
		R<DataAssetsResDTO> rData = dataAssetsClient.getData(reqDTO);
		if(rData.isSuccess() && rData.getData() != null){
			DataAssetsResDTO resData = rData.getData();
			List<Map<String,Object>> recordList = resData.getRecordList();
			//若recordList为空 则直接跳过
			if(recordList != null && recordList.size() > 0){
				//提交数据资产到临时表
				submitDataAssetsToTemp(uniqueCodeSet,recordList,tenantId);
			}
			//总页数
			Integer totalPages = resData.getTotalPages();
			//当前页 第几页
			Integer pageIndex = resData.getPageIndex();

			// Recursion depth grows by one per remaining page, so a run of N pages nests N-1
			// calls.
			if(totalPages > pageIndex){
				//如果总页数比当前页大
				reqDTO.setPageIndex(reqDTO.getPageIndex() + 1);
				log.info("=====同步数据资产:{}，共【{}】页， 开始请求第【{}】页", reqDTO.getSyncCode(),totalPages,reqDTO.getPageIndex());
				dealRemainPage(uniqueCodeSet,reqDTO,tenantId);
			}
		}else{
			throw new ServiceException("同步数据资产:" + reqDTO.getSyncCode() + " 请求第" + reqDTO.getPageIndex() + "页失败:" + rData.getMsg());
		}
	}

	/**
	 * 获取数据资产中update_time的最大值
	 * @return
	 */
	public abstract Date getMaxUpdateTime(String tenantId);

	/**
	 * 将map转换成临时实体对象
	 * @param map
	 * @return
	 */
	public abstract T convertRecordToTempEntity(Map<String,Object> map);

	/**
	 * 批量更新临时表
	 * @param list
	 * @return
	 */
	public abstract boolean updateTempBatch(List<T> list,String tenantId);

	/**
	 * 批量保存到临时表
 	 * @param list
	 * @return
	 */
	public abstract boolean saveTempBatch(List<T> list,String tenantId);

	/**
	 * 获取唯一标识的键名
	 * @return
	 */
	public abstract String getUniqueCodeKey();

	/**
	 * 提交数据资产到临时表
	 * @param recordList
	 * @throws ServiceException
	 */
	@Transactional
	public void submitDataAssetsToTemp(Set<String> uniqueCodeSet,List<Map<String,Object>> recordList,String tenantId) throws Exception {
		//要添加到临时表的列表
		List<T> addTempList = new ArrayList<>();
		//要更新到临时表的列表
		List<T> updateTempList = new ArrayList<>();
		// A record with a missing or null unique key throws before this page's batches are saved.
		for(Map<String,Object> re: recordList){
			//唯一标识编码
			String uniqueCode = "";
			if(re.containsKey(getUniqueCodeKey()) && re.get(getUniqueCodeKey()) != null){
				uniqueCode = re.get(getUniqueCodeKey()).toString();
			}else{
				throw new ServiceException("唯一标识"+ getUniqueCodeKey() +"不能为空");
			}
			//更新时间
			Date updateTime = null;
			// A missing or blank SJC leaves updateTime null, and that null is still written into
			// the entity's time fields.
			if(re.containsKey("SJC") && re.get("SJC") != null){
				if(StrUtil.isNotBlank(re.get("SJC").toString())){
					String updateTimeStr = re.get("SJC").toString();
					//解析时间戳，格式如 2017-03-20 12:00:00
					updateTime = DateUtil.parse(updateTimeStr, DateUtil.PATTERN_DATETIME);
				}
			}


			//将map转换成对应临时表的实体类
			T t = convertRecordToTempEntity(re);
			// Reflection lets entity types without these setters pass through. Each setter is
			// invoked only when the lookup finds it with the exact parameter type, here String.
			if(ObjectUtil.isNotEmpty(ClassUtil.getMethod(t.getClass(),"setTenantId",new Class[]{String.class}))){
				ClassUtil.getMethod(t.getClass(),"setTenantId",new Class[]{String.class}).invoke(t,tenantId);
			}
			// Known codes become updates that set only the update time. New codes get both create
			// and update time set to the record's SJC value.
			if(uniqueCodeSet.contains(uniqueCode)){
				if(ObjectUtil.isNotEmpty(ClassUtil.getMethod(t.getClass(),"setUpdateTime",new Class[]{Date.class}))){
					ClassUtil.getMethod(t.getClass(),"setUpdateTime",new Class[]{Date.class}).invoke(t,updateTime);
				}
				updateTempList.add(t);
			}else{
				if(ObjectUtil.isNotEmpty(ClassUtil.getMethod(t.getClass(),"setCreateTime",new Class[]{Date.class}))){
					ClassUtil.getMethod(t.getClass(),"setCreateTime",new Class[]{Date.class}).invoke(t,updateTime);
				}
				if(ObjectUtil.isNotEmpty(ClassUtil.getMethod(t.getClass(),"setUpdateTime",new Class[]{Date.class}))){
					ClassUtil.getMethod(t.getClass(),"setUpdateTime",new Class[]{Date.class}).invoke(t,updateTime);
				}
				addTempList.add(t);
			}
		}
		//批量保存到临时表
		if(CollectionUtil.isNotEmpty(addTempList)){
			saveTempBatch(addTempList,tenantId);
		}
		//批量更新到临时表
		if(CollectionUtil.isNotEmpty(updateTempList)){
			updateTempBatch(updateTempList,tenantId);
		}
	}

	/**
	 * 同步临时表到正式表
	 */
	public abstract void invokeSyncTempToFormal(String tenantId);

	/**
	 * 获取全是唯一标识编码的set
	 * @return
	 */
	public abstract Set<String> getUniqueCodeSet(String tenantId);

	/**
	 * 获取同步数据资产实体
	 * @return
	 */
	public abstract SyncDataassets getSyncDataassets(String tenantId,String syncCode);


	/**
	 * 转换时间格式
	 * @param time
	 * @return
	 */
	public Date convertDate(String time){
		// Slashes become dashes first. A 10-character dashed value such as yyyy/MM/dd uses the
		// date pattern, 19 characters use the datetime pattern, and 8 characters with no dash use
		// yyyyMMdd. Any other length returns null.
		Date date = null;
		if(StrUtil.isNotBlank(time)){
			time = time.replaceAll("/","-");
			if(time.indexOf("-") > -1){
				if(time.length() == 10){
					date = DateUtil.parse(time,DateUtil.PATTERN_DATE);
				}
				if(time.length() == 19){
					date = DateUtil.parse(time,DateUtil.PATTERN_DATETIME);
				}
			}else{
				if(time.length() == 8){
					date = DateUtil.parse(time,NO_DASH_PATTERN_DATE);
				}
			}
		}
		return date;
	}

	/**
	 * 转换年月
	 * @param date
	 * @return
	 */
	public String convertYearMonth(String date){
		// A dashed value of at least 10 characters keeps its first 7, so yyyy-MM-dd becomes
		// yyyy-MM. An undashed value of at least 6 characters gets a dash after four digits, so
		// yyyyMMdd becomes yyyy-MM. Anything else returns an empty string.
		String yearMonth = "";
		if(StrUtil.isNotBlank(date)){
			date = date.replaceAll("/","-");
			if(date.indexOf("-") > -1){
				if(date.length() >= 10){
					yearMonth = date.substring(0,7);
				}
			}else{
				if(date.length() >= 6){
					yearMonth = date.substring(0,4) + "-" + date.substring(4,6);
				}
			}
		}
		return yearMonth;
	}

	/**
	 * 转换数据字典-地点名称
	 * @param placeName
	 * @return
	 */
	public String convertPlaceName(String placeName){
		// The name is cut after the first province suffix, and the city runs from there through
		// the first city suffix. For example, X省Y市Z区 becomes X省.Y市. Names matching neither branch
		// return an empty string.
		String res  = "";
		if(StrUtil.isNotBlank(placeName)){
			if(placeName.indexOf(PROVINCE) > -1 && placeName.indexOf(CITY) > -1){
				String provinceName = placeName.substring(0,placeName.indexOf(PROVINCE) + 1);
				String cityName = placeName.substring(provinceName.length(),placeName.indexOf(CITY)+1);
				res = provinceName + "." + cityName;
			}else if(placeName.indexOf(ZIZHIQU) > -1 && placeName.indexOf(CITY) > -1){
				// The offset is 3 because the autonomous-region suffix is three characters long,
				// while the province suffix in the first branch is one.
				String provinceName = placeName.substring(0,placeName.indexOf(ZIZHIQU) + 3);
				String cityName = placeName.substring(provinceName.length(),placeName.indexOf(CITY)+ 1);
				res = provinceName + "." + cityName;
			}
		}
		return res;
	}

}
