/*
 * Reports the progress of import jobs by reading a string that other code stores in Redis under a
 * caller-supplied key, splitting it, and returning the parts as a map. The three endpoints expect
 * different layouts: getSchedule reads three comma-separated fields, getScheduleNew reads
 * comma-separated "label:value" entries, and getSchedulePhoto reads semicolon-separated entries. A
 * missing key or blank value returns R.data(false, ...) with a "not found" message instead of an
 * error.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.constant.PhotoConstant;

import io.swagger.annotations.Api;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Class-level, so this permission check applies to every endpoint below.
 */
@PreAuth("permissionAllV2()")
@RestController
@AllArgsConstructor
@RequestMapping("/import")
@Api(value = "导入进度查询", tags = "导入进度条查询接口")
public class ImportExcelController {
	 private static final Logger log = LoggerFactory.getLogger(ImportExcelController.class);
/**
 * Non-static and included in the all-args constructor, so Spring injects it; the static logger is
 * left out of that constructor.
 */
private BladeRedis redisCache;
 
	 
    /** 
     * 根据scheduleKey获取进度条公用方法 
     */ 
 	@PostMapping("/getSchedule")
    public R getSchedule( @RequestParam String scheduleKey){ 
    	log.info("scheduleKey={}", scheduleKey);	
    	// hasBlank is true if the key is blank, which avoids querying Redis with an empty key.
    	if(StrUtil.hasBlank(scheduleKey)||!redisCache.exists(scheduleKey)){
    		return R.data(false,"您所查询的信息不存在");
    	}
        
        String cacheValue = (String) redisCache.get(scheduleKey);
        // Needs at least three comma parts: "40,1,running" gives schedule "40", status "1", msg
        // "running".
        String[] split = cacheValue.split(",");
        Map<String, Object> map = new HashMap<>(3);
        map.put("schedule",split[0]);
        map.put("status",split[1]);
        map.put("msg",split[2]);
        return R.data( map);
    } 
    
    /** 
     * 根据scheduleKey获取进度条公用方法 
     */ 
 	@PostMapping("/getScheduleNew")
    public R getScheduleNew( @RequestParam String scheduleKey){ 
    	log.info("scheduleKey={}", scheduleKey);	
    	if(!redisCache.exists(scheduleKey)||StrUtil.isBlank((String)redisCache.get(scheduleKey))){
    		return R.data(false,"您所查询的信息不存在");
    	}
        
        String cacheValue = (String) redisCache.get(scheduleKey);
        String[] split = cacheValue.split(",");
        // Status is the text after the first colon of part 0 and the error count is the text after
        // the colon of part 3, so "s:2,a,b,e:3" gives status "2" and errorNum "3".
        String status = split[0].split(":")[1];
        String[] errorMsg = split[3].split(":");
        
        // Part 0 is replaced by a fixed label and all parts are rejoined, giving "本次导入,a,b,e:3"
        // for the example above.
        split[0] = "本次导入" ;
        String msg = StrUtil.join(",", split);
        Map<String, Object> map = new HashMap<>(4);
        map.put("status",status);
        map.put("msg",msg);
        map.put("errorNum",errorMsg[1]);
        // The same timeOut text is returned whatever the status is.
        map.put("timeOut","导入失败--请下载错误信息(30)分钟内有效");
        return R.data( map);
    } 

    /** 
     * 根据scheduleKey获取相片上传导入进度条公用方法 
     */ 
 	@PostMapping("/getSchedulePhoto")
    public R getSchedulePhoto( @RequestParam String scheduleKey){ 
    	log.info("scheduleKey={}", scheduleKey);	
    	if(!redisCache.exists(scheduleKey)||StrUtil.isBlank((String)redisCache.get(scheduleKey))){
    		return R.data(false,"您所查询的信息不存在");
    	}
        
        String cacheValue = (String) redisCache.get(scheduleKey);
        // Entries here are separated by semicolons, and status is taken from after the first colon
        // of entry 0.
        String[] split = cacheValue.split(";");
        String status = split[0].split(":")[1];
        
        // The label written over entry 0 depends on status: one for the success constant, one for
        // the failure constant, and a generic label otherwise. For example, "s:X;a;b", where X
        // equals the success constant, gives the message "导入成功,a,b".
        if (StrUtil.equals(status,PhotoConstant.TYPE_STATUS_SUCCESS)) {
        	split[0] = "导入成功" ;
		}else if (StrUtil.equals(status,PhotoConstant.TYPE_STATUS_FAIL)) {
			split[0] = "导入失败" ;
		}else {
			split[0] = "导入状态" ;
		}
        
        // The rejoined message uses commas even though the stored value used semicolons.
        String msg = StrUtil.join(",", split);
        Map<String, Object> map = new HashMap<>(3);
        map.put("status",status);
        map.put("msg",msg);
        map.put("timeOut","导入失败--请下载错误信息(30)分钟内有效");
        return R.data( map);
    } 
    
    
 
}
