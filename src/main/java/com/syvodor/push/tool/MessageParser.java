/*
 * Turns an XML message string into a MessageBean by reading the root element's direct children. c
 * sets the message key, o the payload, f the text, t the priority as an integer and k the
 * category. The method never returns null: a malformed document yields a bean with nothing set,
 * and fields absent from the XML stay unset.
 */
package com.syvodor.push.tool;

import com.syvodor.push.bean.MessageBean;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 
 * <p>Description: 解析器 </p>
 */

public final class MessageParser {

    public static MessageBean parse(String content) {
        MessageBean bean=new MessageBean();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // If the parser does not support this feature, the exception is ignored and parsing
            // continues without it.
            try {
                // 禁止DOCTYPE声明，防止外部实体注入
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception e) {
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(content));
            Document document = builder.parse(is);
            Element root = document.getDocumentElement();
            NodeList list = root.getChildNodes();
            if(list!=null)
            {
                // Only direct children are examined, so nested tags are ignored. A repeated tag
                // overwrites the earlier value; with two c elements, the second is kept.
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    if (node.getNodeName().equals("c")) {
                        try{
                            // An empty element has no first child, so the resulting exception
                            // leaves that one field unset without affecting the others.
                            bean.setMessageKey(node.getFirstChild().getNodeValue());
                        }catch(Exception e)
                        {
                        }
                    } else if (node.getNodeName().equals("o")) {
                        try{
                            bean.setPayload(node.getFirstChild().getNodeValue());
                        }catch(Exception e)
                        {
                        }
                    } else if (node.getNodeName().equals("f")) {
                        try{
                            bean.setText(node.getFirstChild().getNodeValue());
                        }catch(Exception e)
                        {
                        }
                    }else if (node.getNodeName().equals("t")) {
                        try{
                            // A non-numeric value such as "high" fails parseInt and leaves
                            // priority unset, while "<t>3</t>" gives 3.
                            bean.setPriority(Integer.parseInt(node.getFirstChild().getNodeValue()));
                        }catch(Exception e)
                        {
                        }
                    }else if (node.getNodeName().equals("k")) {
                        try{
                            bean.setCategory(node.getFirstChild().getNodeValue());
                        }catch(Exception e)
                        {
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bean;
    }
}
