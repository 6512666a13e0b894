/*
 * Rewrites a single-column HQL select into a count query. Each top-level parenthesised group is
 * first swapped for a numbered placeholder, so that subqueries cannot disturb the search for
 * select and the last from. The select list is then replaced by a count expression, and the
 * placeholders are restored at the end. getIdExp supplies the counted column when the query uses
 * distinct.
 */
package com.dev.energy.server.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.lang.StringUtils;

public class HqlCountParserSupport {

	/**
	 * 根据传入的HQL,生成对应的Count HQL语句,用于查询SELECT子句是单字段的情形
	 **/
	static public String getCountHql(String hql)
	{
		// Newlines become spaces so that the 'select ' and ' from ' searches also match across
		// line breaks.
		hql = StringUtils.replace(hql, "\n", " ");
		String countHql="";
		char[] chs=hql.toCharArray();
		Stack<Character> stack=new Stack<Character>();//存放左右括号
		int charIdx=0;
		int parenStartIdx = StringUtils.indexOf(hql,"(");
		int replacedParenIdx = 0;
		Map<Integer,String> parenMap = new HashMap<Integer,String>();//存放被替换的内括号
		for(char c:chs)
		{
			if(c=='('||c==')')
			{
				Character temp=null;
				if(c=='(')
					stack.push(c);
				if(c==')')
				{
					temp=stack.pop();
					if(stack.isEmpty())//最外括号
					{
						// The stack is empty, so a whole outermost group has closed; e.g. in 'x
						// (a(b)) y' the text '(a(b))' becomes '{0}'. chs still walks the original
						// characters while hql has shrunk, so charIdx moves back by the length
						// difference (6-3=3) to stay aligned.
						String parenStr = StringUtils.substring(hql,parenStartIdx,charIdx)+")";
						String replacedStr = "{"+replacedParenIdx+"}";
						hql = StringUtils.replaceOnce(hql,parenStr,replacedStr);
						parenMap.put(replacedParenIdx++,parenStr);
						parenStartIdx = StringUtils.indexOf(hql,"(");
						charIdx -= (parenStr.length() - replacedStr.length());
					}
				}
			}
			charIdx++;
		}
		// Both searches run on the placeholder text, so a select or from inside a subquery is
		// never picked.
		int si=hql.toLowerCase().indexOf("select ")	;//获得SELECT出现的位置
		int j=hql.toLowerCase().lastIndexOf(" from ");//获得最后一个FROM出现的位置
		if(si>=0)//存在SELECT语句
		{
			// If select falls after the last from, countHql stays empty and an empty string is
			// returned.
			if(j>si)//SELECT在FROM前面
			{
				//处理SELECT DISTINCT或者计算不重复记录数的情况
				if(hql.toLowerCase().indexOf(" distinct ")==-1)//没有DISTINCT
				{
					// si+6 keeps the word select; e.g. 'select a.name from A a' becomes 'select
					// count (*)  from A a'.
					countHql = (hql.substring(0,si+6))+" count (*) "+hql.substring(j);
				}else
				{
					// e.g. 'select distinct a.id from A a' yields ' a.id', giving 'select
					// count(distinct  a.id)  from A a'.
					String idExp = getIdExp(si,j,hql);
					if(idExp==null||"".equals(idExp.trim()))
						idExp = " distinct count(*) ";
					else
						idExp = " count(distinct "+idExp+") ";
					countHql = (hql.substring(0,si+6))+idExp+hql.substring(j);
				}
			}
		}else//SELECT缺省 如写成 FROM XXX WHERE。。。
		{
			// Here j is -1 when the query begins with 'from', so 'from A a' becomes 'select
			// count(*) from A a'.
			countHql="select count(*) "+hql.substring(Math.max(j, 0));//j<0: hql starts with FROM
		}
		
		// Puts each original group text back in place of its placeholder.
		for(Map.Entry<Integer,String> entry :parenMap.entrySet())
		{
			countHql = org.apache.commons.lang.StringUtils.replace(countHql,"{"+entry.getKey()+"}",entry.getValue());
		}
		return countHql;
	}
	
	/**
	 * 获得SELECT DISTINCT的Id字段名称串
	 *@param selectIdx select字段的位置
	 *@param fromIdx 最后一个from所在位置
	 *@param origenHql 原始hql字符串
	 */
	private static String getIdExp(int selectIdx, int fromIdx, String origenHql)
	{
		//查找.id 的位置
		int dotIdIndex = origenHql.toLowerCase().indexOf(".id ",selectIdx);
		//如果没有找到.id 则查找.id，.id为主键字段的通用形式
		if(dotIdIndex==-1||dotIdIndex>fromIdx)//.id 在From之后
		{
			// Falls back to an id followed directly by a comma.
			dotIdIndex = origenHql.toLowerCase().indexOf(".id,",selectIdx);
			if(dotIdIndex==-1)
				return "";
		}
		String temp = origenHql.substring(0,dotIdIndex);
		// The last space before '.id' marks where the alias starts, so the result is that space
		// plus 'alias.id'.
		int nearestSpaceToId = temp.toLowerCase().lastIndexOf(" ");
		if(nearestSpaceToId==-1)
			return "";
		return origenHql.substring(nearestSpaceToId,dotIdIndex+3);
	}
	
	/**
	 * Prints the count query built for a sample that has nested subqueries and /~ ~/ sections.
	 */
	public static void main(String[] s){
		System.out.println(getCountHql("SELECT a.id ,sum(a.code), (SELECT sum(b.id) FROM B b WHERE b.code =b AND (b.id in (SELECT d.id FROM D d WHERE /~X: AND Y < {X}~/))) FROM A a LEFT JOIN Y y WHERE 1=1 AND (1=1 OR (2=2 AND 3=(SELECT c.id FROM C c))) /~YY: a.y={YY}~/ /~XX: a.x in (SELECT v.id FROM V v WHERE v.code={XX})~/"));
	}
}
