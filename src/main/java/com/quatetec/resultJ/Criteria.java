package com.quatetec.resultJ;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A criterion expression evaluated against the Property of an item, e.g.
 * {@code AREA > 2 & LENGTH / WIDTH >= 3 | SOLIDITY < 0.8}. Terms are numbers and measurement names
 * (a name is any run of characters without spaces or operators, its value read with
 * {@link Property#getD}); operators, from the loosest to the tightest binding: {@code |}, {@code &},
 * {@code > < = >= <= !=}, {@code + -}, {@code * /}, and a leading {@code -}. The separators are the
 * ones the criteria completion uses; {@code ==}, {@code &&} and {@code ||} are read as {@code =},
 * {@code &} and {@code |}. A comparison gives 1 or 0 and is false where a value is missing (NaN).
 * An empty criterion is inactive; so is a malformed one, which is told with a warning.
 */
public class Criteria implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String OPERATOR_CHARS = "><=!&|+-*/";
    private static final String[] RELATIONS = {">", "<", "=", ">=", "<=", "!="};

    private final String expression;
    /** The names the expression reads. */
    private final ArrayList<String> names = new ArrayList<String>();
    /** The expression in postfix order; null when it is empty or malformed. */
    private String[] postfix;

    public Criteria(String expression) {
        this.expression = expression == null ? "" : expression;
        String text = this.expression.trim();
        if (text.isEmpty()) {
            return;
        }
        try {
            ArrayList<String> tokens = tokenize(text);
            for (String token : tokens) {
                if (!isOperator(token) && Double.isNaN(Property.toDouble(token))) {
                    names.add(token);
                }
            }
            postfix = new Parser(tokens).parse();
        } catch (IllegalArgumentException e) {
            RJ.showWarning("Criteria \"" + text + "\": " + e.getMessage());
        }
    }

    /** True when the expression reads the measurement name. */
    public boolean contains(String name) {
        return names.contains(name);
    }

    /** True when the criterion is active and the item's values fulfil it. */
    public boolean eval(Property property) {
        if (postfix == null) {
            return false;
        }
        double[] stack = new double[postfix.length];
        int n = 0;
        for (String token : postfix) {
            if (isOperator(token)) {
                double b = stack[--n];
                double a = stack[n - 1];
                stack[n - 1] = apply(token, a, b);
            } else {
                double value = Property.toDouble(token);
                stack[n++] = Double.isNaN(value) ? property.getD(token, Double.NaN) : value;
            }
        }
        return isTrue(stack[0]);
    }

    /** False for an empty or malformed expression. */
    public boolean isActive() {
        return postfix != null;
    }

    public static Criteria[] toArray(String[] expressions) {
        Criteria[] criteria = new Criteria[expressions.length];
        for (int i = 0; i < expressions.length; i++) {
            criteria[i] = new Criteria(expressions[i]);
        }
        return criteria;
    }

    /** The expressions as they were entered. */
    public static String[] toString(Criteria[] criteria) {
        String[] expressions = new String[criteria.length];
        for (int i = 0; i < criteria.length; i++) {
            expressions[i] = criteria[i] != null ? criteria[i].expression : "";
        }
        return expressions;
    }

    @Override
    public String toString() {
        return expression;
    }

    /** Splits at spaces and operators; two-character operators are kept whole. */
    private static ArrayList<String> tokenize(String text) {
        ArrayList<String> list = new ArrayList<String>();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (OPERATOR_CHARS.indexOf(c) >= 0) {
                char next = i + 1 < text.length() ? text.charAt(i + 1) : ' ';
                if (next == '=' && "<>!=".indexOf(c) >= 0 || next == c && "&|".indexOf(c) >= 0) {
                    list.add(c == '=' || c == next ? String.valueOf(c) : "" + c + next);
                    i += 2;
                } else if (c == '!') {
                    throw new IllegalArgumentException("'!' without '='");
                } else {
                    list.add(String.valueOf(c));
                    i++;
                }
            } else {
                int start = i;
                while (i < text.length() && !Character.isWhitespace(text.charAt(i))
                        && OPERATOR_CHARS.indexOf(text.charAt(i)) < 0) {
                    i++;
                }
                list.add(text.substring(start, i));
            }
        }
        return list;
    }

    private static boolean isOperator(String token) {
        return OPERATOR_CHARS.indexOf(token.charAt(0)) >= 0;
    }

    private static boolean isTrue(double value) {
        return value != 0 && !Double.isNaN(value);
    }

    private static double apply(String operator, double a, double b) {
        boolean known = !Double.isNaN(a) && !Double.isNaN(b);
        switch (operator) {
            case "|": return isTrue(a) || isTrue(b) ? 1 : 0;
            case "&": return isTrue(a) && isTrue(b) ? 1 : 0;
            case ">": return a > b ? 1 : 0;
            case "<": return a < b ? 1 : 0;
            case "=": return a == b ? 1 : 0;
            case ">=": return a >= b ? 1 : 0;
            case "<=": return a <= b ? 1 : 0;
            case "!=": return known && a != b ? 1 : 0;
            case "+": return a + b;
            case "-": return a - b;
            case "*": return a * b;
            default: return a / b;
        }
    }

    /** Recursive descent over the tokens, writing them in postfix order. */
    private static class Parser {

        private final ArrayList<String> tokens;
        private final ArrayList<String> out = new ArrayList<String>();
        private int pos;

        Parser(ArrayList<String> tokens) {
            this.tokens = tokens;
        }

        String[] parse() {
            parseOr();
            if (pos < tokens.size()) {
                throw new IllegalArgumentException("unexpected '" + tokens.get(pos) + "'");
            }
            return out.toArray(new String[0]);
        }

        /** The next token when it is one of the operators (it is then consumed), else null. */
        private String accept(String... operators) {
            if (pos < tokens.size() && Arrays.asList(operators).contains(tokens.get(pos))) {
                return tokens.get(pos++);
            }
            return null;
        }

        private void parseOr() {
            parseAnd();
            while (accept("|") != null) {
                parseAnd();
                out.add("|");
            }
        }

        private void parseAnd() {
            parseRelation();
            while (accept("&") != null) {
                parseRelation();
                out.add("&");
            }
        }

        private void parseRelation() {
            parseSum();
            String operator = accept(RELATIONS);
            if (operator != null) {
                parseSum();
                out.add(operator);
            }
        }

        private void parseSum() {
            parseProduct();
            String operator;
            while ((operator = accept("+", "-")) != null) {
                parseProduct();
                out.add(operator);
            }
        }

        private void parseProduct() {
            parseUnary();
            String operator;
            while ((operator = accept("*", "/")) != null) {
                parseUnary();
                out.add(operator);
            }
        }

        /** A term, or a leading minus before one (kept as 0 - term). */
        private void parseUnary() {
            if (accept("-") != null) {
                out.add("0");
                parseUnary();
                out.add("-");
            } else if (pos >= tokens.size()) {
                throw new IllegalArgumentException("a term is missing at the end");
            } else if (isOperator(tokens.get(pos))) {
                throw new IllegalArgumentException("a term is missing before '" + tokens.get(pos) + "'");
            } else {
                out.add(tokens.get(pos++));
            }
        }
    }
}
