(function(){var d=document.querySelector('meta[name="description"]');var i=document.querySelector('img');if(window.zhqd){zhqd.doShare(d?d.getAttribute('content'):document.title,i?i.src:'');}})();
