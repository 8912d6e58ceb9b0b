/*
 * Serves region lookups to other services, all through the region service. It turns
 * comma-separated region codes into names and returns province, province-city and
 * province-city-county value-to-key maps and name lists. It also resolves one code to its name.
 * Its only logic of its own is trimming a code list to its first two entries and defaulting a
 * missing region name to an empty string.
 */
package com.drarara.basedata.feign;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Region;
import com.drarara.basedata.service.IRegionService;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 省市县feign接口实现类
 *
 */
@ApiIgnore
@RestController
public class ProvinceCityCountyClient implements IProvinceCityCountyClient {

    /**
     * Injected by field with package access, unlike the constructor injection used by the other
     * clients.
     */
    @Autowired
    IRegionService regionService;

    /**
     * 获取省市文字
     * @param codes
     * @return
     */
    @GetMapping("/client/province-city-county-name")
    public R<String> getNamesByCodes(String codes) {
        // The code string goes to getNames unchanged, so all levels present in it are named.
        String name = regionService.getNames(codes);
        return R.data(name);
    }

    /**
     * 获取省市文字（只取前两个编码：省、市）
     * @param codes
     * @return
     */
    @GetMapping("/client/province-city-name")
    public R<String> getProvinceCityName(String codes) {
        // Null or blank input skips the trimming and reaches getNames as given.
        String provinceCityCodes = codes;
        if (StrUtil.isNotBlank(codes)) {
            String[] ary = codes.split(",");
            // Keeps at most the first two codes, so "11,1101,110101" becomes "11,1101"; Math.min
            // keeps copyOfRange in bounds when only one code is given.
            provinceCityCodes = String.join(",", Arrays.copyOfRange(ary, 0, Math.min(2, ary.length)));
        }
        return R.data(regionService.getNames(provinceCityCodes));
    }

    /**
     * 获取省（value-key）
     * @return
     */
    @GetMapping("/client/province-value-key-map")
    public R<Map<String, String>> getProvinceValKeyMap() {
        Map<String, String> map = regionService.getProvinceValKeyMap();
        return R.data(map);
    }

    /**
     * 获取省市（value-key）
     * @return
     */
    @GetMapping("/client/province-city-value-key-map")
    public R<Map<String, String>> getProvinceCityValKeyMap() {
        Map<String, String> map = regionService.getProvinceCityValKeyMap();
        return R.data(map);
    }

    /**
     * 获取省市县（value-key）
     * @return
     */
    @GetMapping("/client/province-city-county-value-key-map")
    public R<Map<String, String>> getProvinceCityCountyValKeyMap() {
        Map<String, String> map = regionService.getProvinceCityCountyValKeyMap();
        return R.data(map);
    }

    /**
     * 获取省（value）
     * @return
     */
    @GetMapping("/client/province-value-list")
    public R<List<String>> getProvinceValList() {
        List<String> list = regionService.getProvinceStringList();
        return R.data(list);
    }

    /**
     * 获取省市（value）
     * @return
     */
    @GetMapping("/client/province-city-value-list")
    public R<List<String>> getProvinceCityValList() {
        List<String> list = regionService.getProvinceCityStringList();
        return R.data(list);
    }

    /**
     * 根据code获取名称
     *
     * @param code
     * @return
     */
    @GetMapping("/client/region-name-by-code")
    public R<String> getRegionNameByCode(String code) {
        // Defaults to an empty string so callers get "" rather than null when no region has this
        // code.
        String regionName = "";
        Region region = regionService.getOne(Wrappers.<Region>lambdaQuery().eq(Region::getRegionCode, code));
        if (region != null) {
            regionName = region.getRegionName();
        }
        return R.data(regionName);
    }

}
