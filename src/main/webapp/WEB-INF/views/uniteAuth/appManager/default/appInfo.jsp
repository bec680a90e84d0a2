<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>应用信息</title></head>
<body>
<h3>应用信息</h3>
<table border="1" cellpadding="4">
    <tr><th>应用ID</th><td>${app.appId}</td></tr>
    <tr><th>应用名称</th><td>${app.appName}</td></tr>
    <tr><th>包名</th><td>${app.packageName}</td></tr>
    <tr><th>证书哈希值</th><td>${app.certHashVal}</td></tr>
    <tr><th>应用类型</th><td>${app.typeName}</td></tr>
    <tr><th>适用场景</th><td>${app.suitStyleName}</td></tr>
</table>
<p><a href="javascript:history.back()">返回</a></p>
</body>
</html>
