/*
 * Text helpers for HQL. getFieldsFromHql splits the select list into field expressions.
 * getLastFromHql derives a count query and returns its part from the first from onward.
 * getCondition and getConditionOperator turn a search detail into a typed bound value and an
 * operator template with a {0} slot. Both parsers first collapse each top-level parenthesized
 * group into a {n} token, so commas, selects and froms inside parentheses do not disturb the index
 * searches. The groups are put back afterwards.
 */
package com.dev.energy.server.util;

import com.dev.energy.client.model.CustomerSearchDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.lang.StringUtils;

public class HqlUtils {

	//只对select ... from ... 这标准hql语句有效，有嵌套select from 子句
	public static List<String> getFieldsFromHql(String string) {
		String hql = string;
		if (StringUtils.isEmpty(hql)) {
			return new ArrayList<String>();
		}
		hql = StringUtils.replace(hql, "\n", " ");
		
		Map<Integer,String> parenMap = new HashMap<Integer, String>();
		String countHql = "";
		char[] chars = hql.toCharArray();
		Stack<Character> stack = new Stack<Character>();
		int i=0;
		// index always points at the first '(' of the current rewritten hql, which is where the
		// outermost group being collapsed starts.
		int index = StringUtils.indexOf(hql,"(");
		int key=0;
		for(char c : chars){
			if(c=='(' || c==')'){
				if(c=='('){
					stack.push(c);
				}
				Character temp = null;
				if(c==')'){
					// An unmatched ')' makes pop throw EmptyStackException.
					temp = stack.pop();
					if(stack.isEmpty()){
						// i indexes the rewritten hql while the loop walks the original chars, so
						// i is pulled back by the amount the text shrank; for example, 'sum(b)'
						// becomes 'sum{0}' and parenMap maps 0 to '(b)'.
						String str = StringUtils.substring(hql, index, i);
						str += ")";
						String replacement = "{"+key+"}";
						// StringUtils.replace swaps every identical occurrence of the group at
						// once.
						hql = StringUtils.replace(hql, str, replacement);
						parenMap.put(key++, str);
						index = StringUtils.indexOf(hql,"(");
						
						i -= str.length() - replacement.length();
					}
				}
			}
			i++;
		}
		
		int si = hql.toLowerCase().indexOf("select ");
		// Taken after collapsing, so a from inside a subquery is hidden in a token and the last '
		// from ' belongs to the outer query.
		int j = hql.toLowerCase().lastIndexOf(" from ");
		
		hql = StringUtils.substring(hql, si + "select".length(), j);
		hql = StringUtils.replace(hql, "\n", " ");
		hql = StringUtils.replace(hql, "\t", " ");
		// Strips all spaces before the groups are restored, so restored groups keep their own
		// spacing; 'select a.id, sum{0} from A a' yields 'a.id,sum(b)' and then the list [a.id,
		// sum(b)].
		hql = StringUtils.replace(hql, " ", "");//去空格
		
		for(Map.Entry<Integer, String> entry : parenMap.entrySet()){
			hql = StringUtils.replace(hql, "{"+entry.getKey()+"}", entry.getValue());
		}
		
		String[] hqls = StringUtils.split(hql, ",");
		return Arrays.asList(hqls);
	}
	
	//只对select ... from ... 这标准hql语句有效，有嵌套select from 子句
	public static String getLastFromHql(String string) {
		String hql = string;
		if (StringUtils.isEmpty(hql)) {
			return "";
		}
		hql = StringUtils.replace(hql, "\n", " ");
		
		Map<Integer,String> parenMap = new HashMap<Integer, String>();
		String countHql = "";
		char[] chars = hql.toCharArray();
		Stack<Character> stack = new Stack<Character>();
		int i=0;
		int index = StringUtils.indexOf(hql,"(");
		int key=0;
		for(char c : chars){
			if(c=='(' || c==')'){
				if(c=='('){
					stack.push(c);
				}
				Character temp = null;
				if(c==')'){
					temp = stack.pop();
					if(stack.isEmpty()){
						String str = StringUtils.substring(hql, index, i);
						str += ")";
						String replacement = "{"+key+"}";
						hql = StringUtils.replace(hql, str, replacement);
						parenMap.put(key++, str);
						index = StringUtils.indexOf(hql,"(");
						
						i -= str.length() - replacement.length();
					}
				}
			}
			i++;
		}
		
		int si = hql.toLowerCase().indexOf("select ");
		int j = hql.toLowerCase().lastIndexOf(" from ");
		// Without distinct the select list becomes count (*); with distinct it becomes
		// count(distinct alias.id) when getIdExp finds an id path, and distinct count(*)
		// otherwise; without any select, the count prefix is added in front.
		if (si >= 0) {
			if (j > si) {
				if (hql.toLowerCase().indexOf(" distinct ") == -1) {
					countHql = hql.substring(0, si + "select".length()) + " count (*) " + hql.substring(j);
				} else {
					String idExp = getIdExp(si, j, hql);
					if (idExp == null || "".equals(idExp.trim())) {
						idExp = " distinct count(*) ";
					} else {
						idExp = " count(distinct " + idExp + ") ";
					}
					countHql = hql.substring(0, si + "select".length()) + idExp + hql.substring(j);
				}
			}
		} else {
			countHql = "select count(*) " + hql.substring(Math.max(j, 0));
		}
		
		for(Map.Entry<Integer, String> entry : parenMap.entrySet()){
			countHql = StringUtils.replace(countHql, "{"+entry.getKey()+"}", entry.getValue());
		}
		
		// Returns the restored count query from its first 'from', so 'select count (*) from A a
		// where x' gives 'from A a where x'.
		int indexOf = countHql.toLowerCase().indexOf("from");
		return countHql.substring(indexOf);
	}

	/**
	 * Finds the first '.id ' after select (or, if that is absent or past the from, the first
	 * '.id,') and returns the text from the preceding space through 'id'; 'select distinct a.id
	 * from A a' gives ' a.id', and an empty string is returned when nothing is found.
	 */
	private static String getIdExp(int selectIdx, int fromIdx, String origenHql) {
		int dotIdIndex = origenHql.toLowerCase().indexOf(".id ", selectIdx);

		if (dotIdIndex == -1 || dotIdIndex > fromIdx) {
			dotIdIndex = origenHql.toLowerCase().indexOf(".id,", selectIdx);
			if (dotIdIndex == -1) {
				return "";
			}
		}

		String temp = origenHql.substring(0, dotIdIndex);
		int nearestSpaceToId = temp.toLowerCase().lastIndexOf(" ");

		if(nearestSpaceToId == -1){
			return "";
		}
				
		return origenHql.substring(nearestSpaceToId, dotIdIndex + 3);
	}
	
	/**
	 * Converts the raw condition by data type, which defaults to string. For strings, BOTH, LEFT
	 * and RIGHT add like wildcards, so 'abc' with LEFT gives '%abc'. IN and NOT_IN split the text
	 * on ASCII or full-width commas into a list, parsed element by element for numeric types and
	 * passed to DateUtil for dates. An empty or null condition is returned unchanged, text that is
	 * not a number throws NumberFormatException, and an unknown type returns the raw string.
	 */
	public static Object getCondition(CustomerSearchDetail detail){
		String value = detail.getCondition();
		String dataType = detail.getDataType();
		if(StringUtils.isEmpty(dataType)) dataType = "string";
		String operator = detail.getOperator();
		if(StringUtils.isEmpty(value)) return value;
		if("string".equals(dataType)){
			if("BOTH".equals(operator)) return "%"+value+"%";
			else if("LEFT".equals(operator)) return "%"+value;
			else if("RIGHT".equals(operator)) return value+"%";
			else if("IN".equals(operator) || "NOT_IN".equals(operator)){
				value = StringUtils.replace(value, "，", ",");
				String[] values = StringUtils.split(value, ",");
				return Arrays.asList(values);
			}else{
				return value;
			}
		}else if("date".equals(dataType)){
			if("IN".equals(operator) || "NOT_IN".equals(operator)){
				value = StringUtils.replace(value, "，", ",");
				String[] values = StringUtils.split(value, ",");
				return DateUtil.formatQueryDate(values);
			}else{
				return DateUtil.formatQueryDate(value);
			}
		}else if("double".equals(dataType)){
			if("IN".equals(operator) || "NOT_IN".equals(operator)){
				value = StringUtils.replace(value, "，", ",");
				String[] values = StringUtils.split(value, ",");
				List<Double> doubles = new ArrayList<Double>();
				for(String str : values){
					doubles.add(Double.valueOf(str));
				}
				return doubles;
			}else{
				return Double.valueOf(value);
			}
		}else if("integer".equals(dataType)){
			if("IN".equals(operator) || "NOT_IN".equals(operator)){
				value = StringUtils.replace(value, "，", ",");
				String[] values = StringUtils.split(value, ",");
				List<Integer> list = new ArrayList<Integer>();
				for(String str : values){
					list.add(Integer.valueOf(str));
				}
				return list;
			}else{
				return Integer.valueOf(value);
			}
		}else if("long".equals(dataType)){
			if("IN".equals(operator) || "NOT_IN".equals(operator)){
				value = StringUtils.replace(value, "，", ",");
				String[] values = StringUtils.split(value, ",");
				List<Long> list = new ArrayList<Long>();
				for(String str : values){
					list.add(Long.valueOf(str));
				}
				return list;
			}else{
				return Long.valueOf(value);
			}
		}
		return value;
	}
	
	/**
	 * Maps an operator code to an HQL fragment in which {0} marks the value's place. The null
	 * checks have no slot, and the three like codes share one template because getCondition adds
	 * their wildcards. An unknown code is returned unchanged.
	 */
	public static String getConditionOperator(String operator){
		if("EQ".equals(operator)){
			return " = {0} ";
		}
		else if("NOT".equals(operator)){
			return " != {0} ";
		}
		else if("GT".equals(operator)){
			return " > {0}" ;
		}
		else if("GE".equals(operator)){
			return " >= {0} ";
		}
		else if("LT".equals(operator)){
			return " < {0} ";
		}
		else if("LE".equals(operator)){
			return " <= {0} ";
		}
		else if("IS_NULL".equals(operator)){
			return " is null ";
		}
		else if("IS_NOT_NULL".equals(operator)){
			return " is not null ";
		}
		else if("IN".equals(operator)){
			return " in ({0}) ";
		}
		else if("NOT_IN".equals(operator)){
			return " not in ({0}) ";
		}
		else if("BOTH".equals(operator)){
			return " like {0} ";
		}
		else if("LEFT".equals(operator)){
			return " like {0} ";
		}
		else if("RIGHT".equals(operator)){
			return " like {0} ";
		}
		return operator;
	}
	
	public static void main(String[] args) {
		// Prints the from-onward count clause for a sample query containing nested selects and /~
		// ~/ blocks.
		System.out.println(getLastFromHql("SELECT a.id ,sum(a.code), (SELECT sum(b.id),b.name FROM B b WHERE b.code =b AND (b.id in (SELECT d.id FROM D d WHERE /~X: AND Y < {X}~/))) FROM A a LEFT JOIN Y y WHERE 1=1 AND (1=1 OR (2=2 AND 3=(SELECT c.id FROM C c))) /~YY: a.y={YY}~/ /~XX: a.x in (SELECT v.id FROM V v WHERE v.code={XX})~/"));
	}
}
