<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>错误</title></head>
<body>
<h3>页面访问出错</h3>
<p>菜单不存在或系统异常，请联系管理员。</p>
</body>
</html>
