package oracle.sysman.eml.chronos.controller;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcUtil;

/**
 * Helpers of the transaction page controllers.
 */
public class TxnControllerUtil
{
  /** The request's properties every transaction page carries: the target's and the transaction's. */
  public static void prepareDefaultProperties(HttpServletRequest request, Map params)
  {
    GenSvcUtil.prepareDefaultProperties(request, params);
    String txnId = request.getParameter("txnId");
    if (txnId != null)
      params.put("txnId", txnId);
  }
}
