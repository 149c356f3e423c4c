/*
 * Turns a downloaded course package into app data. It reads a SCORM-style manifest (item and
 * resource elements) into Scorm rows stored through the xUtils DbManager, reads a player XML file
 * into menu, page and nav lists, and maps a JSON course list into Course and User_Course records.
 * Every XML method reads the file from disk again: getElementsByTag trims the text and parses it
 * with DOM, while queryNodes runs an XPath descendant query. importScorms calls getResources,
 * itself a full re-parse, for each item, and carries learning progress over from stored rows
 * before it deletes and re-saves the course's rows.
 */
package com.learning.courseware.util;

import android.content.Context;
import android.text.TextUtils;

import com.learning.hz.MyApplication;
import com.learning.hz.bean.Course;
import com.learning.hz.bean.CourseMenu;
import com.learning.hz.bean.CourseMenuChild;
import com.learning.hz.bean.CourseNav;
import com.learning.hz.bean.CourseNavchild;
import com.learning.hz.bean.Scorm;
import com.learning.hz.bean.Title_Href;
import com.learning.hz.bean.User_Course;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class CourseParser {

	private Context context;
	private MyApplication application;
	/**
	 * dbHelper is the CourseDatabase singleton and db is its DbManager; db is set only when
	 * getInstance returns a helper.
	 */
	private CourseDatabase dbHelper;
	private DbManager db;
	/**
	 * Reassigned on every queryNodes call, so it holds only the source of the latest query.
	 */
	private InputSource inputSource;
	

	public CourseParser(Context context){
		this.context=context;
		this.application=MyApplication.getInstance();
		dbHelper=CourseDatabase.getInstance(context);
		// Without a helper db stays null, and importScorms needs a non-null db.
		if(dbHelper!=null)
			db=dbHelper.getDb();
	}
	
	/**
	 * Reads the whole file, repairs one malformed attribute pattern and evaluates "//"+qString, so
	 * qString elements match at any depth. It returns null when reading or evaluation fails,
	 * because every exception is caught and printed.
	 */
	private NodeList queryNodes(String xmlFilePath,String qString){
		XPath xpath=XPathFactory.newInstance().newXPath();
		NodeList nodeList=null;
		try (FileInputStream fileInputStream = new FileInputStream(xmlFilePath)) {
			// Decoding here and getBytes below both use the platform default charset.
			BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream ));
	        StringBuffer buffer = new StringBuffer();
	        String line = "";
	        // readLine drops line breaks, so text that spans lines is joined with no separator.
	        while ((line = reader.readLine()) != null) {
	        	buffer.append(line);
	        }
	        String xmlString=buffer.toString();
	        // Cuts a tag start that sits inside a duration value, e.g. duration="<page pos="3"
	        // becomes duration="3".
	        xmlString=xmlString.replace("duration=\"<page pos=\"","duration=\"");
	        Logger.logDebug(xmlString);
	        ByteArrayInputStream byteArrayInputStream=new ByteArrayInputStream(xmlString.getBytes());
	        inputSource=new InputSource(byteArrayInputStream);
			// With NODESET the result is a NodeList in document order.
			nodeList=(NodeList)xpath.evaluate("//"+qString, inputSource, XPathConstants.NODESET);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nodeList;
	}
	
	/**
	 * Uses the same read and repair as queryNodes, then parses with DOM. It returns every
	 * descendant of the root named tagName, or null on an I/O, parse or configuration failure.
	 */
	public NodeList getElementsByTag(String xmlFilePath,String tagName){
		NodeList nodes=null;
		DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
		try (FileInputStream fileInputStream = new FileInputStream(xmlFilePath)) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream ));
	        StringBuffer buffer = new StringBuffer();
	        String line = "";
	        while ((line = reader.readLine()) != null) {
	        	buffer.append(line);
	        }
	        String xmlString=buffer.toString();
	        // Deletes every run of four spaces anywhere, including inside text and attribute
	        // values. Indentation made of four-space steps therefore leaves no whitespace text
	        // nodes.
	        xmlString=xmlString.replace("    ", "");
	        xmlString=xmlString.replace("duration=\"<page pos=\"","duration=\"");
	        // When the text has a closing manifest tag, everything before the first "<?" and after
	        // that tag is dropped, and the tag is added back. Example:
	        // "x<?xml?><manifest></manifest>y" keeps "<?xml?><manifest></manifest>". Math.max
	        // starts at 0 when there is no "<?".
	        int end=xmlString.indexOf("></manifest>");
	        if(end>=0)
	        	xmlString=xmlString.substring(Math.max(xmlString.indexOf("<?"), 0), end)+"></manifest>";
	        Logger.logDebug(xmlString);
	        ByteArrayInputStream byteArrayInputStream=new ByteArrayInputStream(xmlString.getBytes());
	        DocumentBuilder builder=factory.newDocumentBuilder();
	        Document doc=builder.parse(byteArrayInputStream);
	        Element rootElement=doc.getDocumentElement();
	        // getElementsByTagName searches all descendants, so nested elements come back too;
	        // callers filter by parent name.
	        nodes=rootElement.getElementsByTagName(tagName);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		return nodes;
	}
	
	/**
	 * Builds one type 1 Scorm per top-level item and one type 2 Scorm per qualifying child item,
	 * keeps progress from matching stored rows, then replaces all of the course's stored rows.
	 * Nothing is deleted or saved when no item elements are found.
	 */
	public void importScorms(Course course,String xmlFilePath){
		NodeList organizations=getElementsByTag(xmlFilePath, "item");
		List<Scorm> scorms=new ArrayList<Scorm>();
		String courseId=course.getId();
		if(organizations!=null && organizations.getLength()>0){
			for(int i=0;i<organizations.getLength();i++){
				Scorm scorm=new Scorm();
				scorm.setCourse_id(courseId);
				Element organExpect=(Element)organizations.item(i);
				// Only items directly under organization become type 1 rows; nested items are
				// reached below through their parent.
				if(organExpect.getParentNode().getNodeName().equals("organization")){
				    String identifier=organExpect.getAttribute("identifier");
				    String identifierref="";
				    // identifierref is read only when the item has at least two attributes. If it
				    // is missing or empty, the item's own identifier is used for the resource
				    // match and for course_sco_id.
				    if(organExpect.getAttributes().getLength()>=2){
				    	identifierref=organExpect.getAttribute("identifierref");
				    }
				    if(TextUtils.isEmpty(identifierref))
				    	identifierref=identifier;
					// sco_id uses identifier and course_sco_id uses identifierref; course "12"
					// with identifier "I1" and ref "R1" gives "12_I1" and "12_R1".
					scorm.setSco_id(courseId+"_"+identifier);
					Element titleExpect=(Element) organExpect.getElementsByTagName("title").item(0);
					// Requires a title descendant whose first child holds the text.
					String title=titleExpect.getFirstChild().getNodeValue();
					scorm.setSco_name(title);
					// The loop does not stop at a match, so if several resources share the
					// identifier the last one's href wins.
					List<Title_Href> hrefs=getResources(xmlFilePath);
					for(int m=0;m<hrefs.size();m++){
						if(hrefs.get(m).getIdentifier().equals(identifierref)){
							scorm.setSco_url(hrefs.get(m).getHref());
						}
					}
					scorm.setCourse_sco_id(courseId+"_"+identifierref);
					scorm.setType(1);
					try {
						// Parent rows are matched by course_id and sco_id before the delete below
						// runs. This keeps learn_times, lesson_location, last_learn_time and
						// session_time across a re-import.
						Scorm dbScorm=db.selector(Scorm.class).where("course_id", "=", courseId).and("sco_id", "=", scorm.getSco_id()).findFirst();
						if(dbScorm!=null){
							scorm.setLearn_times(dbScorm.getLearn_times());
							scorm.setLesson_location(dbScorm.getLesson_location());
							scorm.setLast_learn_time(dbScorm.getLast_learn_time());
							scorm.setSession_time(dbScorm.getSession_time());
						}
					} catch (DbException e1) {
						e1.printStackTrace();
					}
					scorms.add(scorm);
					// Walks the item's direct children. A text child, or an element with no
					// element children, produces no row.
					NodeList itemList=organExpect.getChildNodes();
					for(int j=0;j<itemList.getLength();j++){
						 Node childNode=itemList.item(j);
						 // Created for every child node but added only when a sco_id gets set.
						 Scorm childSco=new Scorm();
						 childSco.setCourse_id(courseId);
						 if(childNode.getNodeType()==Node.ELEMENT_NODE){
							 Element thisEle=(Element)childNode;
							 NodeList children=thisEle.getChildNodes();
							 for(int k=0;k<children.getLength();k++){
								 Node subNode=children.item(k);
								 if(subNode.getNodeType()==Node.ELEMENT_NODE){
									 Element subEle=(Element)subNode;
									 Node superNode=thisEle.getParentNode();
									 Node superSubNode=subEle.getParentNode();
									 // superSubNode is thisEle and superNode is organExpect, whose
									 // identifier always equals identifier. The test therefore
									 // passes exactly when the child element is an item.
									 if(superSubNode.getNodeName().equals("item") && ((Element)superNode).getAttribute("identifier").equals(identifier)){
										 // The child's identifierref feeds both sco_id and
										 // course_sco_id, with no fallback to its identifier.
										 String sub_id=thisEle.getAttribute("identifierref");
										 childSco.setSco_id(courseId+"_"+sub_id);
										 // Only a title element sets the name. This block runs
										 // once for each element child, so the id, url and
										 // stored-progress lookup are repeated each time.
										 if(subEle.getTagName().equals("title")){
											childSco.setSco_name(subNode.getFirstChild().getTextContent()); 
										 }
										 List<Title_Href> sub_hrefs= getResources(xmlFilePath);
										 for(int m=0;m<sub_hrefs.size();m++){
												if(sub_hrefs.get(m).getIdentifier().equals(sub_id)){
													childSco.setSco_url(sub_hrefs.get(m).getHref());
												}
										}
										childSco.setCourse_sco_id(courseId+"_"+sub_id);
										childSco.setType(2);
										// group_id ties the child row to its parent's sco_id.
										childSco.setGroup_id(scorm.getSco_id());
									 	try {
									 		// Child rows are matched by course_sco_id alone, not
									 		// by course_id and sco_id as parents are.
									 		Scorm dbScorm=db.selector(Scorm.class).where("course_sco_id", "=", childSco.getCourse_sco_id()).findFirst();
									 		if(dbScorm !=null){
									 			childSco.setLearn_times(dbScorm.getLearn_times());
									 			childSco.setLesson_location(dbScorm.getLesson_location());
									 			childSco.setLast_learn_time(dbScorm.getLast_learn_time());
									 			childSco.setSession_time(dbScorm.getSession_time());
									 		}
									 	} catch (Exception e) {
									 		e.printStackTrace();
									 	}
									 	
									 }
									 // Scans subEle's element children for a duration written as
									 // H:M:S text.
									 NodeList subChildren=subEle.getChildNodes();
									 for(int n=0;n<subChildren.getLength();n++){
										 Node subChild=subChildren.item(n);
										 if(subChild.getNodeType()==Node.ELEMENT_NODE){
											Element timeElement=(Element)subChild;
											String time=timeElement.getTextContent();
									    	time=time.replaceAll("\n", "");
							    			time=time.replaceAll(" ", "");
							    			// Newlines and spaces are stripped first, then the
							    			// time becomes whole minutes with the seconds
							    			// truncated: "01:30:45" gives 60+30+0 = 90.
							    			if(time.matches("\\d+:\\d+:\\d+")){
							    				String[] strTimes=time.split(":");
						        				int h=Integer.parseInt(strTimes[0]);//时
						        				int m=Integer.parseInt(strTimes[1]);//分
						        				int s=Integer.parseInt(strTimes[2]);//秒
						        				int int_time=h*60+m+s/60;
						        				// A duration found under a child that is not an
						        				// item, such as a metadata element, goes to the
						        				// parent row; one found under a child item goes to
						        				// that child.
						        				if(!superSubNode.getNodeName().equals("item"))
						        					scorm.setDuration(int_time);
						        				else
						        					childSco.setDuration(int_time);
							    			}
										}
									}
								}
							}
						}
						if(childSco.getSco_id()!=null){
							scorms.add(childSco);
						}
					}
				}
			}
			// If the delete throws, nothing is saved; if a save throws, the rows after it are
			// skipped.
			try {
				db.delete(Scorm.class, WhereBuilder.b("course_id", "=", courseId));
				Logger.logDebug(scorms.size()+"*****");
				for(Scorm scorm : scorms){
					db.saveOrUpdate(scorm);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the identifier and href of each resource directly under resources, in document
	 * order. The list is empty when parsing fails or there are none, and an absent attribute gives
	 * an empty string, as getAttribute does.
	 */
	public List<Title_Href> getResources(String xmlFilePath){
		List<Title_Href> hrefs=new ArrayList<Title_Href>();
		NodeList resources= getElementsByTag(xmlFilePath, "resource");
		if(resources!=null && resources.getLength()>0){
			for(int i=0;i<resources.getLength();i++){
				Node resourceExpect=resources.item(i);
				Node parentNode=resourceExpect.getParentNode();
				Title_Href href=new Title_Href();
				if(parentNode.getNodeName().equals("resources")){
			        String identifier=((Element)resourceExpect).getAttribute("identifier");
			        String url=((Element)resourceExpect).getAttribute("href");
			        href.setIdentifier(identifier);
			        href.setHref(url);
			        hrefs.add(href);
				}
			}
		}
		return hrefs;
	}
	
	/**
	 * Returns one CourseMenu per section directly under menu. Title and pos come from the first
	 * and second attributes by position, not by name. DOM leaves NamedNodeMap order to the parser,
	 * so positions may not follow the source order.
	 */
	public List<CourseMenu> getMenus(String xmlFilePath) {
		NodeList nodeList=null;
		nodeList=queryNodes(xmlFilePath, "section");
		List<CourseMenu> cMenuList=new ArrayList<CourseMenu>();	
		if(nodeList!=null && nodeList.getLength()>0){
			for(int i=0;i<nodeList.getLength();i++){
				Node nodeExpect=nodeList.item(i);
				if(nodeExpect.getParentNode().getNodeName().equals("menu")){
					// A section needs at least two attributes, because item(1) is dereferenced.
					String title=nodeExpect.getAttributes().item(0).getTextContent();
					String pos=nodeExpect.getAttributes().item(1).getTextContent();
					CourseMenu cMenu=new CourseMenu();
					cMenu.setTitle(title);
					cMenu.setPos(pos);
					// Stays null for a section without child nodes, so callers get a null menu
					// there.
					List<CourseMenuChild> cMenuChildList=null;
					if(nodeExpect.hasChildNodes()){
						NodeList lists=nodeExpect.getChildNodes();
						if(lists!=null && lists.getLength()>0){
							cMenuChildList=new ArrayList<CourseMenuChild>();	
							for(int j=0;j<lists.getLength();j++){
								Node cNode=lists.item(j);
								// Any child with attributes counts, whatever its tag; text nodes
								// have none and are skipped.
								if(cNode.hasAttributes()){
									String ctittle=cNode.getAttributes().item(0).getTextContent();
									String cpos=cNode.getAttributes().item(1).getTextContent();
									CourseMenuChild cMenuChild=new CourseMenuChild();
									cMenuChild.setTitle(ctittle);
									cMenuChild.setPos(cpos);
									cMenuChildList.add(cMenuChild);
								}
							}
						}
					}
					cMenu.setMenu(cMenuChildList);
					cMenuList.add(cMenu);
				}
			}
		}
		return cMenuList;
	}
	
	
	
	/**
	 * 获取document下各page的第一个属性
	 * */
	public List<String> getPages(String xmlFilePath) {
		// Page nodes come from the XPath query; only those whose parent is document are kept.
		NodeList nodeList=null;
		nodeList=queryNodes(xmlFilePath, "page");
		List<String> strings=new ArrayList<String>();
		if(nodeList!=null && nodeList.getLength()>0){
			for(int i=0;i<nodeList.getLength();i++){
				Node nodeExpect=nodeList.item(i);
				if(nodeExpect.getParentNode().getNodeName().equals("document")){
					String pos=nodeExpect.getAttributes().item(0).getTextContent();
					// A page must have at least two attributes, since item(1) is dereferenced.
					nodeExpect.getAttributes().item(1).getTextContent();
					strings.add(pos);
				}
			}
		}
		return strings;
	}
	
	/**
	 * 解析course下的nav节点
	 * */
	public List<CourseNav> getNavs(String xmlFilePath) {
		// Keeps nav nodes whose parent is course. Name, src and action come from attributes 0, 1
		// and 2 by position, and src and action stay empty when there are fewer attributes.
		NodeList nodeList=null;
		nodeList=queryNodes(xmlFilePath, "nav");
		List<CourseNav> coursenavs=new ArrayList<CourseNav>();
		if(nodeList!=null && nodeList.getLength()>0){
			for(int i=0;i<nodeList.getLength();i++){
				Node nodeExpect=nodeList.item(i);
				if(nodeExpect.getParentNode().getNodeName().equals("course")){
					NamedNodeMap map=nodeExpect.getAttributes();
					String name=nodeExpect.getAttributes().item(0).getTextContent();
					String pos="";
					String action="";
					if(map.getLength()>=2){
						pos=nodeExpect.getAttributes().item(1).getTextContent();
					}
					if(map.getLength()>=3){
						action=nodeExpect.getAttributes().item(2).getTextContent();
					}
					CourseNav courseNav=new CourseNav();
					courseNav.setName(name);
					courseNav.setSrc(pos);
					courseNav.setAction(action);
					List<CourseNavchild> cncList=null;
					// Unlike getMenus, the list is created whenever child nodes exist, so it may
					// be empty but not null.
					if(nodeExpect.hasChildNodes()){
						cncList=new ArrayList<CourseNavchild>();
						NodeList cnList=nodeExpect.getChildNodes();
						if(cnList!=null && cnList.getLength()>0){
							for(int k=0;k<cnList.getLength();k++){
								Node cnNode=cnList.item(k);
								// Each attributed child needs at least two attributes, for title
								// and src.
								if(cnNode.hasAttributes()){
									CourseNavchild mCourseNavchild=new CourseNavchild();
									String cname=cnNode.getAttributes().item(0).getTextContent();
									String cpos=cnNode.getAttributes().item(1).getTextContent();
									mCourseNavchild.setTitle(cname);
									mCourseNavchild.setSrc(cpos);
									cncList.add(mCourseNavchild);
								}
							}
						}
					}
					courseNav.setList(cncList);
					coursenavs.add(courseNav);
				}
			}
		}
		
		return coursenavs;
	}
	
	/**
	 * 解析json数据
	 */
	public List<Course> parseCourses(String courseJson, CourseDatabase courseDb){
		// Returns an empty list unless the top-level status is 1. Each user_course entry becomes a
		// Course and a User_Course, and both are saved through courseDb as they are read.
		List<Course> courses=new ArrayList<Course>();
		JSONObject jObj;
		try {
			jObj = new JSONObject(courseJson);
			int status=jObj.optInt("status");
			if(status==1){
				// Throws if user_course is missing; the outer catch then leaves the result empty.
				JSONArray arr=jObj.getJSONArray("user_course");
				Course course;
				User_Course user_Course;
				int i=0;
				// A DbException stops the remaining entries but keeps the courses already added. A
				// JSONException from a bad entry also ends the loop, through the outer catch.
				try {
					for(i=0;i<arr.length();i++){
						course=new Course();
						user_Course=new User_Course();
						JSONObject courseObj=arr.getJSONObject(i);
						course.setId(courseObj.optString("id"));
						course.setCourse_no(courseObj.optString("course_no"));
						// course_url is the only required field: getString throws when it is
						// absent, while optString returns an empty string.
						course.setCourse_url(courseObj.getString("course_url"));
						course.setCourse_name(courseObj.optString("course_name"));
						course.setCategory(courseObj.optString("category"));
						course.setCourse_introduction(courseObj.optString("course_introduction"));
						course.setLogo1(courseObj.optString("logo1"));
						course.setLogo2(courseObj.optString("logo2"));
						course.setCourse_type(courseObj.optString("course_type"));
						int courseware_type=courseObj.optInt("courseware_type");
						// Type 6 is stored as "1", other values are kept as strings, and a missing
						// value becomes "0".
						if(courseware_type ==6){
							courseware_type=1;
						}
						course.setCourseware_type(courseware_type +"");
						course.setLecturer(courseObj.optString("lecturer"));
						course.setLecturer_avatar(courseObj.optString("lecturer_avatar"));
						course.setLecturer_introduction(courseObj.optString("lecturer_introduction"));
						course.setElective_count(courseObj.optString("elective_count"));
						course.setComment_score(courseObj.optString("comment_score"));
						course.setComment_count(courseObj.optString("comment_count"));
						course.setPeriod(courseObj.optString("period"));
						course.setCredit(courseObj.optString("credit"));
						course.setIs_test(courseObj.optString("is_test"));
						course.setCreate_time(courseObj.optString("create_time"));
						course.setDeleted(courseObj.optString("deleted"));
						course.setSn(courseObj.optString("sn"));
						course.setCoursetimes(courseObj.optInt("coursetimes"));
						// The course is added before it is saved, so it is returned even if
						// saveCourse throws.
						courses.add(course);
						courseDb.saveCourse(course);
						//-------------------------------------------------用户课程数据设置
						user_Course.setCourse_id(courseObj.optString("id"));
						// Reads the entry's own status, not the top-level one checked above.
						user_Course.setStatus(courseObj.optInt("status"));
						user_Course.setComplete_year(courseObj.optString("complete_year"));
						user_Course.setElective_time(courseObj.optString("elective_time"));
						if(TextUtils.isEmpty(courseObj.optString("progress"))){
							user_Course.setProgress(0.0F);
						}else{
							// A non-numeric progress throws NumberFormatException, which no catch
							// here handles.
							user_Course.setProgress(Float.parseFloat(courseObj.optString("progress")));
						}
						courseDb.saveUserCourse(user_Course);
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return courses;
	}

}
