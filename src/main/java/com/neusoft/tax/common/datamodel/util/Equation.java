/*
 * Evaluates arithmetic expression text with a recursive-descent parser. Setdata turns the text
 * into a character array, and evaluate walks it with a shared cursor through evalPlusMinus,
 * evalMultDivide, evalExponent, evalUnary and evalTerm, one method per precedence level from
 * loosest to tightest. The if(condition,expr1,expr2) form is resolved by string slicing in
 * evalSpecResult and evalMultiResult, which feed each fragment back through Setdata and evaluate,
 * so calling them replaces whatever expression the object held. evalResult and evalResultDouble
 * resolve any if-part, evaluate the whole text and round it with round. The parser state is per
 * instance, so one object evaluates one expression at a time.
 */
package com.neusoft.tax.common.datamodel.util;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * 类名：Equation
 * 功能：解析运算符的结构。可以进行加（+）、(-)、乘（*）、除（/）、指数（p^q）、阶乘（fq!）、百分比（p%）的运算。也可以进行三角函数[sin(p)、cos(p)、tan（p）、asin(p)、acos(p)、atan(p)]和对数[ln(p)]、指数[exp(p)]变换。定义了PI和e作为常数的表示。
 * 									可以进行分支形式表达 if表达式：if(表达式，表达式1，表达式2），运算符为 =、>、<>、>、<、<=、>=、=。
 *
 */
public class Equation {
	/**
	 * Expression characters after the E substitution; null until Setdata runs, so evaluate on an
	 * object made with the default constructor fails with a NullPointerException.
	 */
	private char[] bits;
	/**
	 * Read cursor into bits shared by all eval methods; each method consumes its part and leaves
	 * pos at the first character it did not use.
	 */
	private int pos = 0;
	/**
	 * Value of the symbol x; set by evaluate(double) and kept for later evaluate() calls.
	 */
	private double x = 0.0;

	/**
	 * The default Constructor.
	 */
	public Equation() {
	}

	public Equation(String data) {
		Setdata(data);
	}

	/**
	 * Scientific literals thus parse as a product and a power: "1.5E3" becomes "1.5*10^3" = 1500,
	 * while lowercase e stays the constant Math.E.
	 */
	public void Setdata(String data) throws ArithmeticException, NumberFormatException {

		// 将表达式中的E转换为*10^的数学表达形式
		String strData = StringReplace(data, "E", "*10^");

		// 清空原数据，转换为字符数组
		bits = strData.toCharArray();
	}

	public double evaluate() throws ArithmeticException, NumberFormatException {
		// The reset is required because any earlier evaluation leaves the cursor at the end.
		pos = 0;
		double ret = evalPlusMinus();
		// evalPlusMinus stops at the first character no level accepts, such as the x in "2x";
		// anything left over rejects the whole expression.
		if (pos != bits.length)
			throw new NumberFormatException("Garbage at end of equation");
		return ret;
	}

	public double evaluate(double x) throws ArithmeticException, NumberFormatException {
		this.x = x;
		return evaluate();
	}

	private void skipWS() {
		while (pos < bits.length && Character.isWhitespace(bits[pos])) {
			pos++;
		}
	}

	/**
	 * Accepts digits with an optional fraction part: "12", "12.5" and ".5" parse, while "5."
	 * throws because at least one digit must follow the point. No sign is read here; signs come
	 * from evalUnary.
	 */
	private double evalReal() throws NumberFormatException {
		double results;

		skipWS();
		int skip = pos;
		while (skip < bits.length && Character.isDigit(bits[skip])) {
			skip++;
		}
		// evalTerm calls this only on a digit or '.', so when no digit was read bits[pos] is '.'
		// and the index stays in range.
		if (skip == pos && bits[skip] != '.')
			throw new NumberFormatException("skip != pos");

		if (skip < bits.length && bits[skip] == '.') {
			skip++;
			int saved = skip;
			while (skip < bits.length && Character.isDigit(bits[skip])) {
				skip++;
			}
			if (skip == saved)
				throw new NumberFormatException("Invalid numeric literal");
		}
		results = Double.valueOf(new String(bits, pos, skip - pos)).doubleValue();
		pos = skip;
		return results;
	}

	/**
	 * Returns the letter-and-digit run at pos without moving pos, or "" when there is none; used
	 * to decide between a function and a symbol.
	 */
	private String peekSymbol() {
		String lhs;
		int skip = pos;
		while (skip < bits.length && Character.isLetterOrDigit(bits[skip])) {
			skip++;
		}
		if (skip > pos) {
			lhs = new String(bits, pos, skip - pos);
		} else {
			lhs = "";
		}
		return lhs;
	}

	/**
	 * Known names are pi, e and x; any other run, such as "y" or "sinx", throws. Returns 0 without
	 * consuming anything when no letter/digit run starts at pos.
	 */
	private double evalSymbol() throws ArithmeticException, NumberFormatException {
		double lhs = 0.0;
		int skip = pos;

		while (skip < bits.length && Character.isLetterOrDigit(bits[skip])) {
			skip++;
		}
		if (skip > pos) {
			String symbol = new String(bits, pos, skip - pos);
			if (symbol.equals("pi")) {
				lhs = Math.PI;
			} else if (symbol.equals("e")) {
				lhs = Math.E;
			} else if (symbol.equals("x")) {
				lhs = x;
			} else
				throw new NumberFormatException("Unknown symbol: " + symbol);

			pos = skip;
		}
		return lhs;
	}

	/**
	 * The argument is a single term, not a full expression: "sin(x+1)" needs the parentheses,
	 * "sqrt 4" works, and "sqrt 4^2" gives (sqrt 4)^2 = 4 because evalExponent applies ^ after
	 * this returns.
	 */
	private double evalFunction() throws ArithmeticException, NumberFormatException {
		double lhs = 0.0;
		int skip = pos;

		while (skip < bits.length && Character.isLetterOrDigit(bits[skip]))
			skip++;
		if (skip > pos) {
			String symbol = new String(bits, pos, skip - pos);
			pos = skip;
			if (symbol.equals("sin"))
				lhs = Math.sin(evalTerm());
			else if (symbol.equals("cos"))
				lhs = Math.cos(evalTerm());
			else if (symbol.equals("tan"))
				lhs = Math.tan(evalTerm());
			else if (symbol.equals("asin"))
				lhs = Math.asin(evalTerm());
			else if (symbol.equals("acos"))
				lhs = Math.acos(evalTerm());
			else if (symbol.equals("atan"))
				lhs = Math.atan(evalTerm());
			else if (symbol.equals("ln"))
				lhs = Math.log(evalTerm());
			else if (symbol.equals("abs"))
				lhs = Math.abs(evalTerm());
			else if (symbol.equals("ceil"))
				lhs = Math.ceil(evalTerm());
			else if (symbol.equals("flr"))
				lhs = Math.floor(evalTerm());
			else if (symbol.equals("cint"))
				lhs = Double.parseDouble(round(evalTerm(), 0));
			else if (symbol.equals("exp"))
				lhs = Math.exp(evalTerm());
			else if (symbol.equals("sqrt"))
				lhs = Math.sqrt(evalTerm());
			// Only NaN is rejected here, as with sqrt(-1) or asin(2); infinities such as ln(0)
			// pass through and are rejected later by evalResult.
			if (Double.isNaN(lhs))
				throw new ArithmeticException(symbol + ": Invalid Domain");
		}
		return lhs;
	}

	/**
	 * The name list must match the branches in evalFunction; a name accepted here but not handled
	 * there would give 0 and leave its argument unparsed.
	 */
	private boolean peekFunction() {
		String sym = peekSymbol();
		if (sym.equals("sin") || sym.equals("cos") || sym.equals("tan") || sym.equals("asin") || sym.equals("acos")
				|| sym.equals("atan") || sym.equals("ln") || sym.equals("abs") || sym.equals("ceil")
				|| sym.equals("flr") || sym.equals("cint") || sym.equals("exp") || sym.equals("sqrt")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Innermost level: brackets and parentheses both group a full expression; otherwise the term
	 * is a number, a function call or a named symbol. A sign is not accepted here, so "sin -1"
	 * throws Expecting Term while "sin(-1)" works.
	 */
	private double evalTerm() throws ArithmeticException, NumberFormatException {
		double lhs = 0.0;
		skipWS();
		if (pos >= bits.length) {
			throw new NumberFormatException("Premature expression end");
		}
		switch (bits[pos]) {
		case '[':
			pos++;
			lhs = evalPlusMinus();
			skipWS();
			if (pos < bits.length && bits[pos] == ']') {
				pos++;
				break;
			}
			throw new NumberFormatException("Missing ']' in expression");
		case '(':
			pos++;
			lhs = evalPlusMinus();
			skipWS();
			if (pos < bits.length && bits[pos] == ')') {
				pos++;
				break;
			}
			throw new NumberFormatException("Missing ')' in expression");
		default:
			if (Character.isDigit(bits[pos]) || bits[pos] == '.') {
				lhs = evalReal();
			} else if (Character.isLetter(bits[pos])) {
				if (peekFunction()) {
					lhs = evalFunction();
				} else {
					lhs = evalSymbol();
				}
			} else
				throw new NumberFormatException("Expecting Term");
			break;
		}
		return lhs;
	}

	/**
	 * Signs bind tighter than ^ because evalExponent calls this for its base: "-2^2" is (-2)^2 =
	 * 4. Repeated signs nest, so "--3" is 3.
	 */
	private double evalUnary() throws ArithmeticException, NumberFormatException {
		double lhs = 0.0;
		skipWS();
		if (pos >= bits.length) {
			throw new NumberFormatException("Premature expression end");
		}
		switch (bits[pos]) {
		case '-':
			pos++;
			lhs = -evalUnary();
			break;
		case '+':
			pos++;
			lhs = evalUnary();
			break;
		default:
			lhs = evalTerm();
			break;
		}
		return lhs;
	}

	/**
	 * Postfix % and ! and infix ^ share one left-to-right loop, so "2^3^2" is (2^3)^2 = 64 and
	 * "50%" is 0.5. The right side of ^ is a unary term, so "2^-1" is 0.5.
	 */
	private double evalExponent() throws ArithmeticException, NumberFormatException {
		double lhs = evalUnary();
		boolean need_more = true;
		skipWS();
		while (pos < bits.length && need_more) {
			switch (bits[pos]) {
			case '%':
				pos++;
				lhs /= 100;
				break;
			case '!':
				// The factorial needs a whole number >= 0: 5! is 120, 0! stays 1 because the loop
				// does not run, and 2.5! throws. Values past the int range fail the lhs_int check,
				// and large results grow to Infinity instead of throwing.
				int lhs_int = (int) lhs;
				pos++;
				if (lhs < 0
						|| lhs_int != lhs) {
					throw new ArithmeticException("Factorial: Invalid domain");
				}
				lhs = 1;
				for (int i = 2; i <= lhs_int; i++) {
					lhs *= i;
				}
				break;
			case '^':
				pos++;
				lhs = Math.pow(lhs, evalUnary());
				break;
			default:
				need_more = false;
				break;
			}
			skipWS();
		}
		return lhs;
	}

	/**
	 * Left-associative: "8/2/2" is 2. Division is on doubles, so dividing by zero yields Infinity
	 * or NaN, not an exception. evalExponent returns with trailing whitespace skipped, so the loop
	 * needs no skipWS.
	 */
	private double evalMultDivide() throws ArithmeticException, NumberFormatException {
		double lhs = evalExponent();
		boolean need_more = true;
		skipWS();
		while (pos < bits.length && need_more) {
			switch (bits[pos]) {
			case '*':
				pos++;
				lhs *= evalExponent();
				break;
			case '/':
				pos++;
				lhs /= evalExponent();
				break;
			default:
				need_more = false;
				break;
			}
		}
		return lhs;
	}

	/**
	 * Loosest level, entered by evaluate and by each bracketed sub-expression; "10-4-3" is 3.
	 */
	private double evalPlusMinus() throws ArithmeticException, NumberFormatException {
		double lhs = evalMultDivide();
		boolean need_more = true;
		skipWS();
		while (pos < bits.length && need_more) {
			switch (bits[pos]) {
			case '+':
				pos++;
				lhs += evalMultDivide();
				break;
			case '-':
				pos++;
				lhs -= evalMultDivide();
				break;
			default:
				need_more = false;
				break;
			}
		}
		return lhs;
	}

	/**
	 * 功能：将line中所有的oldString替换为newString
	 *
	 * @param line
	 * @param oldString
	 * @param newString
	 * @return
	 */
	private static String StringReplace(String line, String oldString, String newString) {
		int iBegin;
		int iEnd;
		StringBuffer bfTemp = null;

		iBegin = line.indexOf(oldString);
		// Each pass rescans from the start. The loop ends only because the replacement text does
		// not contain oldString, which holds for "*10^" replacing "E".
		while (iBegin >= 0) {
			bfTemp = new StringBuffer(line);
			iEnd = iBegin + oldString.length();
			bfTemp = bfTemp.replace(iBegin, iEnd, newString);
			line = bfTemp.toString();
			iBegin = line.indexOf(oldString);
		}

		return line;
	}

	/**
	 * 功能：对exp含有IF形式的表达式计算结果数值(exp)和计算是否成功标志(1为成功，0为失败)
	 * 调用：本类之evalMultiResult方法
	 * 形式：if(表达式，表达式1，表达式2）,运算符为 =、<>、>、<、<=、>=、=
	 *
	 * @param expression
	 * @return
	 * @throws ArithmeticException
	 * @throws NumberFormatException
	 */
	public String[] evalSpecResult(String expression) throws ArithmeticException, NumberFormatException {
		String strData = expression;

		String temp = "";
		String temp1 = "";
		String temp2 = "";

		double data1 = 0D;
		double data2 = 0D;
		boolean flag1 = false;

		// Returns ["0","0"] unless the text is one if(...) of at least 11 characters with at least
		// two commas. "if(1=1,1,0)" is the shortest form at exactly 11, and "if(1,123)" fails the
		// length check.
		String[] result = new String[2];
		result[0] = "0"; // 计算结果
		result[1] = "0"; // 计算是否成功 1为成功 0为失败

		// 小于一定长度或者不符合标准 返回"0"
		if (strData.length() < 11)
			return result;
		if (!strData.startsWith("if("))
			return result;
		if (!strData.endsWith(")"))
			return result;
		if (strData.indexOf(",") == -1)
			return result;
		if (strData.indexOf(",") == strData.lastIndexOf(","))
			return result;

		// 取出表达式中间的判断条件
		temp = strData.substring(3, strData.indexOf(","));
		try {

			// Two-character operators are tested before > and < so that "a>=b" is not split at
			// '>', and = comes last for the same reason. Each side goes through Setdata and
			// evaluate and is compared as a double, so = and <> test exact equality. The condition
			// ends at the first comma.
			if (temp.indexOf(">=") != -1) { // >=
				// 令表达式的左边等于对应值
				temp1 = temp.substring(0, temp.indexOf(">="));
				Setdata(temp1);
				data1 = this.evaluate();

				// 令表达式的右边等于对应值
				temp2 = temp.substring(temp.indexOf(">=") + 2, temp.length());
				Setdata(temp2);
				data2 = this.evaluate();

				// 比较表达式的大小 >=
				if (data1 >= data2)
					flag1 = true;
			} else if (temp.indexOf("<=") != -1) { // <=

				// 令表达式的左边等于对应值
				temp1 = temp.substring(0, temp.indexOf("<="));
				Setdata(temp1);
				data1 = this.evaluate();

				// 令表达式的右边等于对应值
				temp2 = temp.substring(temp.indexOf("<=") + 2, temp.length());
				Setdata(temp2);
				data2 = this.evaluate();

				// 比较表达式的大小 <=
				if (data1 <= data2)
					flag1 = true;
			} else if (temp.indexOf("<>") != -1) { // <>

				// 令表达式的左边等于对应值
				temp1 = temp.substring(0, temp.indexOf("<>"));
				Setdata(temp1);
				data1 = this.evaluate();

				// 令表达式的右边等于对应值
				temp2 = temp.substring(temp.indexOf("<>") + 2, temp.length());
				Setdata(temp2);
				data2 = this.evaluate();

				// 比较表达式的大小 <>
				if (data1 != data2)
					flag1 = true;
			} else if (temp.indexOf(">") != -1) { // >

				// 令表达式的左边等于对应值
				temp1 = temp.substring(0, temp.indexOf(">"));
				Setdata(temp1);
				data1 = this.evaluate();

				// 令表达式的右边等于对应值
				temp2 = temp.substring(temp.indexOf(">") + 1, temp.length());
				Setdata(temp2);
				data2 = this.evaluate();

				// 比较表达式的大小 >
				if (data1 > data2)
					flag1 = true;
			} else if (temp.indexOf("<") != -1) { // <

				// 令表达式的左边等于对应值
				temp1 = temp.substring(0, temp.indexOf("<"));
				Setdata(temp1);
				data1 = this.evaluate();

				// 令表达式的右边等于对应值
				temp2 = temp.substring(temp.indexOf("<") + 1, temp.length());
				Setdata(temp2);
				data2 = this.evaluate();

				// 比较表达式的大小 <
				if (data1 < data2)
					flag1 = true;
			} else if (temp.indexOf("=") != -1) {

				// 令表达式的左边等于对应值
				temp1 = temp.substring(0, temp.indexOf("="));
				Setdata(temp1);
				data1 = this.evaluate();

				// 令表达式的右边等于对应值
				temp2 = temp.substring(temp.indexOf("=") + 1, temp.length());
				Setdata(temp2);
				data2 = this.evaluate();

				// 比较表达式的大小 =
				if (data1 == data2) {
					flag1 = true;
				}
			} else {
				return result;
			}

			// 两个分支表达式都会被计算；条件成立时结果取表达式1的值，否则取表达式2的值
			if (flag1) {
				temp1 = strData.substring(strData.lastIndexOf(",") + 1, strData.lastIndexOf(")"));
				Setdata(temp1);
				data1 = this.evaluate();
				temp = strData.substring(strData.indexOf(",") + 1, strData.lastIndexOf(","));
				Setdata(temp);
				data1 = this.evaluate();

				// Double.toString form, e.g. "0.0" for if(3>2,0,1), which evalMultiResult splices
				// back into text.
				result[0] = new StringBuffer().append(data1).toString();
				result[1] = "1";
			} else {
				temp1 = strData.substring(strData.indexOf(",") + 1, strData.lastIndexOf(","));
				Setdata(temp1);
				data1 = this.evaluate();
				temp = strData.substring(strData.lastIndexOf(",") + 1, strData.lastIndexOf(")"));
				Setdata(temp);
				data1 = this.evaluate();

				result[0] = new StringBuffer().append(data1).toString();
				result[1] = "1";
			}
		} catch (NumberFormatException e1) {
			// result[0] is set only on success, so a failure returns it as "0".
			result[1] = "0";
		} catch (ArithmeticException e2) {
			result[1] = "0";
		}
		return result;
	}

	/**
	 * 功能：对exp进行包含IF形式的表达式分析判断，并取出相应的表达式
	 * 调用：本类之evalResult方法(exp有 if 标记时 被调用 )
	 * 形式：if(表达式，表达式1，表达式2）,运算符为 =、<>、>、<、<=、>=、=
	 *
	 * @param expression
	 * @return
	 * @throws ArithmeticException
	 * @throws NumberFormatException
	 */
	public String[] evalMultiResult(String expression) throws ArithmeticException, NumberFormatException {

		String[] result = new String[2];
		result[0] = "0"; // 计算结果
		result[1] = "0"; // 计算是否成功 1为成功 0为失败
		String strData = expression;
		String[] s;
		int i = 0;
		int iCount = 0;
		String temp = "";
		String temp1 = "";
		String temp2 = "";
		// 小于一定长度或者不符合标准 返回"0"
		if (strData.length() < 11)
			return result;
		if (!strData.startsWith("if("))
			return result;
		if (strData.indexOf(",") == -1)
			return result;
		if (strData.indexOf(",") == strData.lastIndexOf(","))
			return result;

		// Counts every "if" after the leading "if(" to size s, with one slot for the outer head.
		temp = strData.substring(3);
		while (temp.indexOf("if") != -1) {
			temp = temp.substring(temp.indexOf("if") + 2);
			iCount++;
		}
		s = new String[iCount + 1];

		// s[0] gets the outer "if(" plus the text up to the next "if", and each later s[k] gets
		// "if" plus the text up to the following "if" or the end.
		temp = strData.substring(3);
		iCount = 0;
		while (temp.indexOf("if") != -1) {
			if (iCount != 0) {
				s[iCount] = new StringBuffer("if").append(temp.substring(0, temp.indexOf("if"))).toString();
			} else {
				s[0] = new StringBuffer("if(").append(temp.substring(0, temp.indexOf("if"))).toString();
			}
			temp = temp.substring(temp.indexOf("if") + 2);
			iCount++;
		}
		if (iCount != 0) {
			s[iCount] = new StringBuffer("if").append(temp).toString();
		} else {
			s[iCount] = new StringBuffer("if(").append(temp).toString();
		}

		// Resolves from the innermost, last fragment outward. Each fragment's leading if(...) is
		// cut out with getPlace and passed to evalSpecResult, and its numeric result plus the
		// trailing text is appended to the previous fragment. For "if(3>2,if(3>0,10,5),5)",
		// s[1]="if(3>0,10,5),5)" yields "10.0" + ",5)", so s[0] becomes "if(3>2,10.0,5)", which
		// resolves to "10.0".
		for (int m = iCount; m >= 0; m--) {
			temp = s[m];
			i = 0;
			// i counts the "if(" occurrences in the fragment; a fragment without one cannot be
			// resolved.
			while (temp.indexOf("if(") != -1) {
				temp = temp.substring(temp.indexOf("if(") + 1);
				i++;
			}

			if (i == 0)
				return result;

			temp1 = s[m].substring(0, getPlace(s[m], true) + 1);
			temp2 = s[m];
			temp = "";

			// For i=1 this puts the if(...) up to its matching ')' into temp and leaves the rest,
			// e.g. ",5)", in temp2.
			for (int n = 1; n <= i; n++) {
				temp2 = temp2.substring(getPlace(temp2, true) + 1);
				temp += temp1;
				temp1 = temp2.substring(0, getPlace(temp2, false) + 1);
			}
			result = evalSpecResult(temp.trim());

			// The first failing fragment stops the whole resolution and returns its pair with flag
			// "0".
			if (result[1].equals("0"))
				return result;

			s[m] = new StringBuffer(result[0]).append(temp2).toString();

			if (m > 0) {
				s[m - 1] = new StringBuffer(s[m - 1]).append(s[m]).toString();
			}
		}
		// The whole if-part is now a number string; result[1] is the "1" from the last
		// evalSpecResult.
		result[0] = s[0];

		return result;
	}

	/**
	 * 功能：对exp进行分析，如果含有IF形式的表达式，则进行相应处理，再将对应的表达式进行计算
	 * 调用：本类之evalMultiResult方法
	 * 形式：if(表达式，表达式1，表达式2）,运算符为 =、<>、>、<、<=、>=、=
	 * （如果exp有if ，num0为exp 经evalMultiResult处理后的返回值）
	 *
	 * @param expression
	 * @param IntegerDigits
	 * @param FractionDigits
	 * @return
	 * @throws ArithmeticException
	 * @throws NumberFormatException
	 */
	public String[] evalResult(String expression, int IntegerDigits, int FractionDigits) throws ArithmeticException,
			NumberFormatException {

		String[] result = new String[2];
		result[0] = "0"; // 计算结果
		result[1] = "0"; // 计算是否成功 1为成功 0为失败

		try {
			// The text before the first "if" is kept as a prefix and the if-part's numeric text is
			// appended, so "2.5*if(3>2,3,5)" becomes "2.5*3.0" = 7.5, returned as "7.50" by
			// evalResult(expression).
			String strData = expression;
			String temp = "";
			String temp1 = "";
			double data1 = 0D;

			// exp中是否有：if
			if (strData.indexOf("if") != -1) {
				// 取出表达式中包含的前段表达式，不带if
				temp = strData.substring(0, strData.indexOf("if"));

				// 取出含if标识的表达式
				temp1 = strData.substring(strData.indexOf("if"));

				// 根据IF表达式的结构，取出相应的表达式
				result = evalMultiResult(temp1);

				// 计算所取出的表达式
				temp += result[0];

			} else {
				temp = strData;
				// Without an if, the success flag is set before evaluation; a later exception
				// resets it to "0".
				result[1] = "1";
			}

			// 计算相应的表达式
			this.Setdata(temp);
			// After a failed if-part, result[1] stays "0", yet the spliced text is still evaluated
			// here and result[0] is overwritten.
			data1 = this.evaluate();
			// evaluate lets Infinity and NaN through (division by zero, ln(0)); rejecting them
			// here means only finite values are formatted.
			if (Double.isInfinite(data1) || Double.isNaN(data1))
				throw new ArithmeticException("Result is not a finite number");

			// 对计算出的表达式结果进行指定小数位的四舍五入
			result[0] = round(data1, IntegerDigits, FractionDigits);

		} catch (NumberFormatException e1) {
			// result[0] keeps "0" or the text evalMultiResult returned.
			result[1] = "0";
		} catch (ArithmeticException e2) {
			result[1] = "0";
		}
		return result;
	}

	/**
	 * IntegerDigits 0 leaves the integer part unrounded.
	 */
	public String[] evalResult(String expression, int FractionDigits) throws ArithmeticException, NumberFormatException {
		return evalResult(expression, 0, FractionDigits);
	}

	/**
	 * Defaults to two decimals, e.g. "7.50".
	 */
	public String[] evalResult(String expression) throws ArithmeticException, NumberFormatException {
		return evalResult(expression, 0, 2);
	}

	/**
	 * Both strings are parsed back, so the flag becomes 1.0 or 0.0; a result string that is not
	 * numeric would make Double.parseDouble throw NumberFormatException.
	 */
	public double[] evalResultDouble(String expression, int IntegerDigits, int FractionDigits)
			throws ArithmeticException, NumberFormatException {
		String[] sResult = evalResult(expression, IntegerDigits, FractionDigits);
		double[] dResult = new double[2];

		dResult[0] = Double.parseDouble(sResult[0]);
		dResult[1] = Double.parseDouble(sResult[1]);

		return dResult;
	}

	public double[] evalResultDouble(String expression, int FractionDigits) throws ArithmeticException,
			NumberFormatException {
		return evalResultDouble(expression, 0, FractionDigits);
	}

	public double[] evalResultDouble(String expression) throws ArithmeticException, NumberFormatException {
		return evalResultDouble(expression, 0, 2);
	}

	/**
	 * ROUND(p1, p2)
	 * 功能：对一个正或负的十进制数作指定精度的四舍五入。
	 *
	 * @param dnumber
	 * @param FractionDigits
	 * @return
	 */
	public String round(double dnumber, int FractionDigits) {

		double dTemp = dnumber;

		// A negative precision skips formatting and returns the Double.toString form.
		if (FractionDigits < 0) {
			return new StringBuffer().append(dTemp).toString();
		}

		// Locale.US fixes '.' as the decimal point and ',' as the grouping separator, which the
		// comma removal below relies on.
		NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
		String sTemp = "";
		String sresult = "";

		formatter.setMinimumFractionDigits(FractionDigits);
		formatter.setMaximumFractionDigits(FractionDigits);

		sTemp = new StringBuffer().append(dTemp).toString();
		// NumberFormat rounds half-even by default, so 2.5 at 0 digits would give "2". When the
		// first dropped digit in the decimal string is 5, the value is pushed one unit of the next
		// place away from zero: round(2.345, 2) sees '5', formats 2.346 and returns "2.35", and
		// -2.5 at 0 digits becomes -2.6 and "-3".
		if (sTemp.indexOf(".") != -1) {
			if (FractionDigits < sTemp.length() - sTemp.indexOf(".") - 1) {
				if ("5".equals(sTemp.substring(sTemp.indexOf(".") + 1 + FractionDigits, sTemp.indexOf(".")
						+ 2
						+ FractionDigits))) {
					if (dTemp > 0D) {
						dTemp = dTemp + Math.pow(10, -(FractionDigits + 1));
					} else if (dTemp < 0D) {
						dTemp = dTemp - Math.pow(10, -(FractionDigits + 1));
					}
				}
			}
		}

		sresult = formatter.format(dTemp);
		// Grouping commas are stripped so the text parses with Double.parseDouble: 1234567.891 at
		// 2 digits gives "1,234,567.89" and then "1234567.89".
		while (sresult.indexOf(",") != -1) {
			sresult = new StringBuffer(sresult.substring(0, sresult.indexOf(","))).append(
					sresult.substring(sresult.indexOf(",") + 1)).toString();
		}

		return sresult;
	}

	public String round(double dnumber, int IntegerDigits, int FractionDigits) {
		double dTemp = dnumber;
		double dIntegerDigits = 0D;
		String sresult = "";

		// A non-zero IntegerDigits rounds to that power of ten before the fraction formatting:
		// round(1234.5, 2, 2) divides to 12.345, rounds that to 12, multiplies back to 1200 and
		// returns "1200.00".
		if (!(IntegerDigits == 0)) {
			if (IntegerDigits < 0) {
				// Negative digit counts return the unrounded Double.toString form; with
				// IntegerDigits 0, a negative FractionDigits reaches the same return in the
				// two-argument round.
				return new StringBuffer().append(dTemp).toString();
			}

			if (FractionDigits < 0) {
				return new StringBuffer().append(dTemp).toString();
			}

			dIntegerDigits = Math.pow(10, IntegerDigits);
			dTemp /= dIntegerDigits;

			dTemp = Double.parseDouble((round(dTemp, 0)));

			dTemp *= dIntegerDigits;
		}

		sresult = round(dTemp, FractionDigits);

		return sresult;
	}

	/**
	 * Returns the index of the first ')' met at depth 1. With haveFirst true, depth starts at 0,
	 * so this is the ')' closing the first '(': "if(3>0,10,5),5)" gives 11. With haveFirst false,
	 * the text counts as already inside one open paren, so ",5)" gives 2. With no match the result
	 * is length-1, or -1 for "".
	 */
	public int getPlace(String expression, boolean haveFirst) {
		int iPlace = 0;
		int iSum = 0;

		if (!haveFirst)
			iSum = 1;

		for (; iPlace < expression.length(); iPlace++) {
			if (iSum == 1 && ")".equals(expression.substring(iPlace, iPlace + 1)))
				return iPlace;
			if ("(".equals(expression.substring(iPlace, iPlace + 1)))
				iSum++;
			else if (")".equals(expression.substring(iPlace, iPlace + 1)))
				iSum--;
		}
		return (iPlace - 1);
	}

	/**
	 * 功能：测试计算表达式
	 *
	 */
	public static final void main(final String[] args) {

		String expression = "2*0.8/0.2-123+x";
		Equation equation = new Equation(expression);

		// x is passed as 100 and stays stored in the object.
		System.out.println(new StringBuffer(expression).append("=").append(equation.evaluate(100)).toString());
		expression = "2.5*if(3>2,3,5)";
		System.out.println(new StringBuffer(expression).append("=").append(equation.evalResult(expression, 0, 2)[0]).toString());
		expression = "2.5*if(3<2,3,5)";
		System.out.println(new StringBuffer(expression).append("=").append(equation.evalResult(expression, 0, 2)[0]).toString());
		expression = "2.5*if(3>2,if(3>0,10,5),5)";
		System.out.println(new StringBuffer(expression).append("=").append(equation.evalResult(expression, 0, 2)[0]).toString());
		expression = "2.5*if(3>2,if(3<0,10,5),5)";
		System.out.println(new StringBuffer(expression).append("=").append(equation.evalResult(expression, 0, 2)[0]).toString());
		expression = "if(3>2,if(3<0,10,5),5)";
		System.out.println(new StringBuffer(expression).append("=").append(equation.evalResult(expression, 0, 2)[0]).toString());

		// evalSpecResult handles one flat if only: "if(1,123)" fails the length check, and
		// "if(if(12>10,12=14-2),0,1)" sends "if(12" to evaluate, where it is an unknown symbol, so
		// both print "0".
		expression = "if(3>2,0,1)";
		System.out.println(new StringBuffer(expression).append("=").append(equation.evalSpecResult(expression)[0]).toString());
		expression = "if(1,123)";
		System.out.println(new StringBuffer(expression).append("=").append(equation.evalSpecResult(expression)[0]).toString());
		expression = "if(if(12>10,12=14-2),0,1)";
		System.out.println(new StringBuffer(expression).append("=").append(equation.evalSpecResult(expression)[0]).toString());
		expression = "if(1=1,1,0)";
		System.out.println(new StringBuffer(expression).append("=").append(equation.evalSpecResult(expression)[0]).toString());
		expression = "if(1=2,1,0)";
		System.out.println(new StringBuffer(expression).append("=").append(equation.evalSpecResult(expression)[0]).toString());
	}

}
