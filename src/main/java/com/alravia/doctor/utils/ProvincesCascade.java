/*
 * Loads a three-level region hierarchy from the asset regionalism.xml once per process and keeps
 * it in memory. The pull parser walks the file in document order: a Province start tag adds to
 * provinceList and opens a new city list, a City adds to that list and opens a new area list, and
 * a Region adds to the current area list. On the matching end tags the open lists are stored in
 * cityMap under the province id and in areaMap under the city id. Parse or read errors are printed
 * and leave whatever was read so far.
 */
package com.alravia.doctor.utils;

import android.content.Context;
import android.util.Xml;

import com.alravia.doctor.bean.Address;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProvincesCascade {
    private final Context context;
    private List<Address> provinceList;   //省级数据
    private HashMap<String,List<Address>> cityMap;  //二级数据
    private HashMap<String,List<Address>> areaMap;     //三级数据
    /**
     * Every Region entry plus the city entries of the four municipalities, in file order.
     */
    private ArrayList<Address> regionList;//三级数据(含北京市，上海市，重庆市，天津市的市级数据)

    private static ProvincesCascade parser;

    private ProvincesCascade(Context context){
        this.context = context;
        init(this.context);
    }
    //获取ProvinceParser实例
    public static ProvincesCascade newInstance(Context context){
        if(null == parser){
            // Only the first call parses; later calls return the same instance and ignore their
            // Context argument.
            parser = new ProvincesCascade(context);
        }
        return parser;
    }

    public List<Address> getProvinceList() {
        // Returns the live list, so any change by a caller alters the shared data.
        return provinceList;
    }

    public HashMap<String,List<Address>> getCityMap(){
        return cityMap;
    }

    public HashMap<String,List<Address>> getAreaMap(){
        return areaMap;
    }

    private void init(Context context){
        provinceList = new ArrayList<Address>();
        cityMap = new HashMap<String,List<Address>>();
        areaMap = new HashMap<String,List<Address>>();
        regionList = new ArrayList<>();

        XmlPullParser pullParser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
        // Carry the current ids from a start tag to its end tag, which relies on properly nested
        // Province, City and Region elements.
        String provinceId = null,cityId = null;//用来保存解析过程中的province,city的id属性
        List<Address> cityList = null,areaList = null;

        // try-with-resources closes the asset stream even when parsing fails.
        try (InputStream in = context.getAssets().open("regionalism.xml")) {
            pullParser.setInput(in, "UTF-8"); //设置输入流 并指明编码方式

            //开始一个节点的解析
            while (pullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                switch (pullParser.getEventType()) {

                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        //判断如果起始标签为省级标签
                        if (pullParser.getName().equals("Province")) {

                            //从xml文件中取出address对象
                            String pId = pullParser.getAttributeValue(0);
                            String pName = pullParser.getAttributeValue(1);
                            String pFullName = pullParser.getAttributeValue(2);

                            //将解析出来的省级数据添加到province中
                            provinceId = pId;
                            provinceList.add(new Address(pId,pName,pFullName));
                            // A fresh list per province keeps cities of different provinces apart
                            // in cityMap.
                            cityList = new ArrayList<Address>();
                        } else if (pullParser.getName().equals("City")) {
                            //从xml文件中取出city对象
                            String cId = pullParser.getAttributeValue(0);
                            String cName = pullParser.getAttributeValue(1);
                            String cFullName = pullParser.getAttributeValue(2);

                            //将解析出来的市级数据添加到city中
                            cityId = cId;
                            // Created before the municipality check so every City gets its own
                            // area list.
                            areaList = new ArrayList<Address>();
                            cityList.add(new Address(cId,cName,cFullName));
                            // Example: a City whose full name begins with 北京市 gets itself as the
                            // first entry of its own area list, ahead of its regions.
                            if(cFullName.startsWith("北京市") || cFullName.startsWith("天津市") ||
                                    cFullName.startsWith("上海市")|| cFullName.startsWith("重庆市") ){
                                areaList.add(new Address(cId,cName,cFullName));
                                regionList.add(new Address(cId,cName,cFullName));
                            }
                        } else if (pullParser.getName().equals("Region")) {
                            //从xml文件中取出region对象
                            String rId = pullParser.getAttributeValue(0);
                            String rName = pullParser.getAttributeValue(1);
                            String rFullName = pullParser.getAttributeValue(2);

                            areaList.add(new Address(rId,rName,rFullName));
                            regionList.add(new Address(rId,rName,rFullName));
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if (pullParser.getName().equals("Province")) {
                            // Stored only on the end tag, once all of the province's cities have
                            // been added.
                            cityMap.put(provinceId,cityList);
                        }else if (pullParser.getName().equals("City")) {
                            areaMap.put(cityId,areaList);
                        } else if (pullParser.getName().equals("Region")) {

                        }
                        break;

                    default:
                        break;
                }
                // Advances to the next event; the loop stops once END_DOCUMENT is reached.
                pullParser.next();
            }
        } catch (XmlPullParserException e) {
            // Fields keep the entries read before the error, so the lists may be partial rather
            // than empty.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


}
